/*
 * Holds the image URL, name and URL of one app entry, each read and written through a plain getter
 * and setter.
 */
package com.vallevia.photopenam;

public class AppInfo {

    private String imgUrl;
    private String appName;
    private String appUrl;


    public String getAppName(){
        return  appName;
    }

    public String getImgUrl(){
        return  imgUrl;
    }

    public String getAppUrl(){
        return  appUrl;
    }



    public void setImgUrl(String imgUrl){

        this.imgUrl = imgUrl;
    }

    public void setAppName(String appName){

        this.appName = appName;
    }

    public void setAppUrl(String appUrl){

        this.appUrl = appUrl;
    }


}
