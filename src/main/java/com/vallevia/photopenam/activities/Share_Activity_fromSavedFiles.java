/*
 * Shows a saved image, taken from the path in the launching intent, and lets the user share it,
 * set it as wallpaper or delete it. onCreate calls installedApps to find which installed
 * image-sharing activities match a fixed list of names, keeps at most three, and appends a "More"
 * entry. ShareAppAdapter recognises that entry by its last position. The lower grid reads the
 * shared AppData.moreAppList: pollRunnable waits for it before attaching AppGridAdapter, and
 * onActivityResult rebuilds it through MainActivity.unloadedApps. One main-thread Handler drives
 * the polling.
 */
package com.vallevia.photopenam.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.SpannableStringBuilder;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.vallevia.photopenam.AppData;
import com.vallevia.photopenam.ConnectionDetector;
import com.vallevia.photopenam.ItemClickTouchListener;
import com.vallevia.photopenam.MainActivity;
import com.vallevia.photopenam.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Share screen for an already saved image: preview, up to three matched share targets plus a
 * "More" entry, and a grid of other apps filled once AppData.moreAppList is available.
 */
@SuppressLint("NewApi")
public class Share_Activity_fromSavedFiles extends AppCompatActivity {

	Toolbar toolbar;
	ImageView savedImageView ;
	RelativeLayout imageLayout;
	TextView shareToAppsText;
	String savedPath;
	/**
	 * Counts seconds in which AppData.moreAppList was still null; pollRunnable resets it to 0 at
	 * 25.
	 */
	public int pollCount = 0;

	/**
	 * Only assigned in the wallpaper branch, by decoding savedPath; once decoded it is reused on
	 * later taps.
	 */
	Bitmap savedBitmap;
	/**
	 * Filled from the display metrics in onCreate; used to size the preview and share icons and to
	 * scale the wallpaper.
	 */
	int screenWidth, screenHeight;
	Context context;
	/**
	 * Data for shareGrid: up to three matched apps followed by "More" as the last element, which
	 * the click handler relies on.
	 */
	ArrayList<ShareApp> shareApps = new ArrayList<ShareApp>();
	GridView shareGrid;
	// staggered grid view change
	RecyclerView appGrid;
	/**
	 * Stays null until pollRunnable attaches it, which is why onActivityResult checks it before
	 * notifying.
	 */
	AppGridAdapter adapter;
	// initialisng width for luncher apps grid  //
	int gridWidth;

	int gridHeight; //

	TextView moreAppsText;

	ConnectionDetector connectionDetector;

	/**
	 * Sampled once in onCreate and never refreshed, so pollRunnable acts on the state at creation.
	 */
	boolean online;

	/**
	 *
	 * Names of apps offered as share targets
     */

	List<String> targetAppNames = new ArrayList<>();
	/**
	 * Recreated on each installedApps call and holds lowercased labels.
	 */
	List<String> matchedAppNames;
	/**
	 * Filled in step with matchedAppNames, so index i here belongs to index i of targetAppNames
	 * after installedApps. The list is never cleared, so a second call would append to it.
	 */
	List<Drawable> matchedIcons = new ArrayList<>();

	/**
	 * Created during construction on the main thread, so runnables posted to it run on the UI
	 * thread.
	 */
	Handler handler=new Handler();

	// methods for Ad //

	private void loadAds() {
		}


	/**
	 * Keeps only those resolved activities whose label equals a target name, ignoring case, and
	 * then replaces targetAppNames with the matched labels in the package manager's order. For
	 * example, with Gmail and WhatsApp installed, the list becomes the two lowercase labels in
	 * query order. Several activities with one label add that label more than once, and no match
	 * leaves the list empty.
	 */
	public void installedApps(Intent intent) {

		matchedAppNames = new ArrayList<>();

		List<ResolveInfo> list = getPackageManager().queryIntentActivities(intent, 0);

		for (ResolveInfo resolveInfo : list) {

			String appName = resolveInfo.activityInfo.loadLabel(getPackageManager()).toString().toLowerCase();

			for (String s : targetAppNames) {

				if (s.equalsIgnoreCase(appName)) {

					matchedAppNames.add(appName);
					matchedIcons.add(resolveInfo.loadIcon(getPackageManager()));
				}

			}

			Log.e("Size ", " Size ===" + list.size() + "    name  " + appName);

		}

		// The replacement waits until after the loops, because changing targetAppNames while
		// iterating over it would throw ConcurrentModificationException.
		targetAppNames.clear();
		targetAppNames.addAll(matchedAppNames);

	}// end of installedApps

	/**
	 * Reached after returning from a grid item opened with request code 143. The installed-app
	 * snapshot is refreshed so apps installed meanwhile drop out of AppData.moreAppList.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// re-fetch the updated list of installed apps
		AppData.installedApps = MainActivity.getInstalledApps();

		// Order matters: unloadedApps is first filled from the current moreAppList, and moreAppList
		// is then recomputed from unloadedApps. Swapping these steps would filter an empty or stale
		// list.
		MainActivity.unloadedApps.clear();
		MainActivity.unloadedApps.addAll(AppData.moreAppList);

		AppData.moreAppList.clear();
		// Runs for every returned result, whatever requestCode or resultCode is.
		AppData.moreAppList.addAll(MainActivity.loadUndowloadedApp(MainActivity.unloadedApps));

		// inform the adapter about the changes in adaptive apps list
		if (adapter != null) {

			// getItemCount reads moreAppList's size directly, so this call is what makes the grid
			// pick up the new length.
			adapter.notifyDataSetChanged();
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_from_savedfiles);

				connectionDetector = new ConnectionDetector(Share_Activity_fromSavedFiles.this);

				online = connectionDetector.isConnectingToInternet();

		Log.e("Info ", "Size of list ==> " + AppData.moreAppList.size());


		if (online) {

			loadAds();
		}



		 imageLayout = findViewById(R.id.image_layout);
		savedImageView = findViewById(R.id.saved_image);
		shareToAppsText = findViewById(R.id.share_to_apps_text);

		context = Share_Activity_fromSavedFiles.this;


		shareGrid = findViewById(R.id.share_grid);
		
		toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("share");
		getSupportActionBar().setTitle(spannableStringBuilder);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);

		toolbar.setNavigationOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		
		// The caller must supply the path under "temp_savedPath". Without extras, getExtras()
		// returns null and this line throws.
		savedPath = getIntent().getExtras().getString("temp_savedPath");


		// Glide loads the file asynchronously into the view; savedBitmap stays null here.
		Glide.with(context).load(savedPath).
				placeholder(R.drawable.ic_stub).
				error(R.mipmap.ic_launcher)
				.into(savedImageView);

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;

		// The full screen width; AppGridAdapter derives cell and icon sizes from it.
		gridWidth = screenWidth;  /// setting width for launcher grid 

		gridHeight = screenHeight; // setting Height for launcher grid 


		appGrid = findViewById(R.id.appgrid);

		appGrid.setHasFixedSize(true);

		// Two columns; onBindViewHolder sets each cell to half of gridWidth.
		int columns=2;


		StaggeredGridLayoutManager mlayoutmanager = new StaggeredGridLayoutManager(columns, StaggeredGridLayoutManager.VERTICAL);
		appGrid.setLayoutManager(mlayoutmanager);


		moreAppsText = findViewById(R.id.moreappstext);


		// Only when online; otherwise the grid keeps the visibility given by the layout.
		if (online) {

			moreAppsText.setText("More Apps [AD]:-");

			// show add when internet is available
			appGrid.setVisibility(View.VISIBLE);

		}

			// Polls every second until AppData.moreAppList is available; see pollRunnable.
			handler.postDelayed(pollRunnable, 1000);

		

		Log.e("apps",AppData.moreAppList.size()+"********");


		// The preview is nearly square: at 1080 px width, 1080/13 is 83, so the image is 997 wide
		// and 1080 tall.
		savedImageView.getLayoutParams().width = gridWidth-(gridWidth/13);
		savedImageView.getLayoutParams().height = gridWidth;

		if (savedBitmap != null) {
			savedImageView.setImageBitmap(savedBitmap);
		}

		targetAppNames.add("WhatsApp");
		targetAppNames.add("Gmail");
		targetAppNames.add("Facebook");
		targetAppNames.add("Instagram");
		targetAppNames.add("LinkedIn");
		targetAppNames.add("Pinterest");
		targetAppNames.add("SHAREit");
		targetAppNames.add("Skype");
		targetAppNames.add("Hike");
		targetAppNames.add("Twitter");



		// Used only to query share-capable activities for images; the resource URI is never
		// actually sent.
		Intent shareIntent = new Intent();
		shareIntent.setAction(Intent.ACTION_SEND);

		Uri uri = Uri.parse("android.resource://" + getApplicationContext().getPackageName()
				+ "/drawable/"
				+ "nscrollimage1");

		shareIntent.setType("image/*");
		shareIntent.putExtra(Intent.EXTRA_STREAM, uri);

		// The same query runs again inside installedApps; this result supplies package names and
		// icons.
		List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(shareIntent, 0);

		installedApps(shareIntent);





		// The outer loop follows targetAppNames, so the share row keeps the package manager's
		// order of matched labels.
		for (int i = 0; i < targetAppNames.size(); i++) {

			for (ResolveInfo resolveInfo : resInfo) {

				String targetApp = resolveInfo.activityInfo.loadLabel(getPackageManager()).toString().toLowerCase();


				// targetAppNames now holds full matched labels, so this matches activities whose
				// lowercase label equals one of them or starts with it.
				if (targetApp.startsWith(targetAppNames.get(i).toLowerCase())) {


					ShareApp shareApp = new ShareApp();
					shareApp.setAppName("" + resolveInfo.activityInfo.loadLabel(getPackageManager()).toString());
					shareApp.setPackName("" + resolveInfo.activityInfo.packageName.toString());

					// The icon chosen by index i is replaced on the next line by the matched
					// activity's own icon.
					shareApp.setIcon(matchedIcons.get(i));


					shareApp.setIcon(resolveInfo.activityInfo.loadIcon(context.getPackageManager()));

					// The break only leaves the inner loop. Every later match breaks at once, so
					// shareApps never holds more than three apps.
					if (shareApps.size() >= 3) {

						// restricting icons to  3
						break;
					}

					shareApps.add(shareApp);

				}

			}


		}

		// "More" has no package name and is always appended last. ShareAppAdapter treats the last
		// position as a generic chooser.
		ShareApp shareApp = new ShareApp();
		shareApp.setAppName("More");
		shareApp.setIcon(this.getResources().getDrawable(R.drawable.share_all));

		shareApps.add(shareApp);
		

		ShareAppAdapter shareAppAdapter = new ShareAppAdapter(getApplicationContext(), shareApps);
		shareGrid.setAdapter(shareAppAdapter);

		appGrid.addOnItemTouchListener(new ItemClickTouchListener(getApplicationContext(), appGrid, new ItemClickTouchListener.OnItemClickListener() {
			@Override
			public void onClick(View view, int position) {


				// The position indexes AppData.moreAppList directly, so the grid and that list must
				// not change size between bind and click.
				startActivityForResult(new Intent("android.intent.action.VIEW", Uri.parse(AppData.moreAppList.get(position).getAppUrl())), 143);


			}

			@Override
			public void onLongClick(View view, int position) {

			}
		}));



	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.share_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == R.id.setwall) {
			
			// Below Android N the system "Set as" chooser is used; from N on, the wallpaper is set
			// directly when the file decodes.
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
			setAs();
			else
			{
				// the saved image is only loaded through Glide, so decode it here when needed
				if (savedBitmap == null)
					savedBitmap = BitmapFactory.decodeFile(savedPath);
				if (savedBitmap == null)
					setAs();
				else
				{
				WallpaperManager wallpaperManager = WallpaperManager.getInstance(getApplicationContext());
				try
				{
					// Scaled to the screen minus 10 px on each axis, e.g. 1080x1920 becomes
					// 1070x1910, with filtering on.
					wallpaperManager.setBitmap(Bitmap.createScaledBitmap(savedBitmap, screenWidth-10, screenHeight-10, true));
					Toast.makeText(context, "Updated wallpaper successfully", Toast.LENGTH_SHORT) .show();
			
				} catch (IOException e) {
					e.printStackTrace();
					Log.i("Erorr", "--->"+e.getMessage());
					Toast.makeText(context, "Could not set wallpaper", Toast.LENGTH_SHORT).show();
			
				}
				}
		
			}
			
		} else if (id == R.id.delete) {
			AlertDialog.Builder builder ;
			// The Material alert style is used only from Lollipop on, where it exists.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
			builder = new AlertDialog.Builder(Share_Activity_fromSavedFiles.this,android.R.style.Theme_Material_Dialog_Alert);
			else
			builder = new AlertDialog.Builder(Share_Activity_fromSavedFiles.this);
	         builder.setTitle("Confirm");
	         builder.setMessage("Do you want Delete?");
	         builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
	             public void onClick(DialogInterface dialog, int which) {
	            	 
	            	 File file = new File(savedPath);
	            	 // The result of delete() is not checked. The media-scan broadcast lets the
	            	 // media store update its entry for the path.
	            	 file.delete();
	            	 sendBroadcast( new Intent(
	                         Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,   Uri.fromFile(file)) ) ;
	            	 // Leaves the screen, since it shows the deleted file.
	            	 finish();
	             }
	         });

	         builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
	             public void onClick(DialogInterface dialog, int which) {
	            	
	                 dialog.dismiss();
	             }
	           
	         });

	         AlertDialog alert = builder.create();
	         alert.show();
			
		

		}
		
		// Every item, including the two handled above, still goes through the default handling.
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Backs shareGrid with the list passed in; it keeps that reference and does not copy it.
	 */
	public class ShareAppAdapter extends BaseAdapter {

		Context context;

		LayoutInflater inflater;
		ArrayList<ShareApp> apps;
		
		public ShareAppAdapter(Context context, ArrayList<ShareApp> apps) {
			this.context = context;
			this.apps = apps;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return apps.size();
		}

		@Override
		public Object getItem(int position) {
			return apps.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			ItemHolder itemHolder = new ItemHolder();

			// A new row is inflated on every call and convertView is not reused; ItemHolder only
			// groups the two lookups.
			convertView = inflater.inflate(R.layout.item_layout, null);
			itemHolder.iconView = convertView.findViewById(R.id.shareicon);
			itemHolder.nameView = convertView.findViewById(R.id.appnametv);
			// Square icons at a seventh of the screen width, e.g. 1080/7 = 154 px.
			itemHolder.iconView.getLayoutParams().height = screenWidth / 7;
			itemHolder.iconView.getLayoutParams().width = screenWidth / 7;
			itemHolder.iconView.setImageDrawable(apps.get(position).getIcon());
			itemHolder.nameView.setText(apps.get(position).getAppName());

			// Colours are keyed on the display label, ignoring case. Any other label, including
			// "More", falls through to grey.
			if (apps.get(position).getAppName().equalsIgnoreCase("Pinterest"))
				itemHolder.nameView.setTextColor(Color.parseColor("#e72638"));
			else if (apps.get(position).getAppName().equalsIgnoreCase("Facebook"))
				itemHolder.nameView.setTextColor(Color.parseColor("#5d84c2"));
			else if (apps.get(position).getAppName().equalsIgnoreCase("LinkedIn"))
				itemHolder.nameView.setTextColor(Color.parseColor("#47c3ee"));
			else if (apps.get(position).getAppName().equalsIgnoreCase("WhatsApp"))
				itemHolder.nameView.setTextColor(Color.parseColor("#20b384"));
			else if (apps.get(position).getAppName().equalsIgnoreCase("Instagram"))
				itemHolder.nameView.setTextColor(Color.parseColor("#7b482c"));
			else if (apps.get(position).getAppName().equalsIgnoreCase("Gmail"))
				itemHolder.nameView.setTextColor(Color.parseColor("#e84c5f"));

			else if (apps.get(position).getAppName().equalsIgnoreCase("SHAREit"))
				itemHolder.nameView.setTextColor(Color.parseColor("#2b9bff"));

			else if (apps.get(position).getAppName().equalsIgnoreCase("Skype"))
				itemHolder.nameView.setTextColor(Color.parseColor("#00aff0"));
			else if (apps.get(position).getAppName().equalsIgnoreCase("Hike"))
				itemHolder.nameView.setTextColor(Color.parseColor("#00acff"));

			else if (apps.get(position).getAppName().equalsIgnoreCase("Twitter"))
				itemHolder.nameView.setTextColor(Color.parseColor("#1da1f2"));

			else
				itemHolder.nameView.setTextColor(Color.parseColor("#a9a8a8"));




			itemHolder.iconView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					
					// The last position is the "More" entry, so the chooser is opened without a
					// package and lists every target.
					if (position == apps.size() - 1) {
						
						Intent shareIntent = new Intent(Intent.ACTION_SEND);
						shareIntent.setType("image/*");
						shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + savedPath));
						shareIntent.putExtra(Intent.EXTRA_TEXT, "Try this app : https://play.google.com/store/apps/details?id="+Share_Activity_fromSavedFiles.this.getPackageName());
						if (shareIntent != null) {
							startActivity(Intent.createChooser(shareIntent, "share image using " + apps.get(position).getAppName()));
						}	

						}

					else {						
						
						Intent shareIntent = new Intent(Intent.ACTION_SEND);
						shareIntent.setType("image/*");
						shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + savedPath));
						shareIntent.putExtra(Intent.EXTRA_TEXT, "Try this app : https://play.google.com/store/apps/details?id="+Share_Activity_fromSavedFiles.this.getPackageName());
						// Restricts the chooser to activities of the tapped app's package.
						shareIntent.setPackage(apps.get(position).getPackName());

						shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

						if (shareIntent != null) {
							startActivity(Intent.createChooser(shareIntent, "share image using " + apps.get(position).getAppName()));
						}

						}
				}
			});

			return convertView;
		}

		class ItemHolder {

			TextView nameView;
			ImageView iconView;

		}

	}
	/**
	 * Binds AppData.moreAppList directly. The list is read on every bind, so changes show after
	 * notifyDataSetChanged.
	 */
	private class AppGridAdapter extends RecyclerView.Adapter<AppViewHolder> {

		@Override
		public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// Inflated with a null parent, so the size comes from the LayoutParams set in
			// onBindViewHolder.
			View view = View.inflate(getApplicationContext(), R.layout.app_grid_items, null);
			return new AppViewHolder(view);


		}

		@Override
		public void onBindViewHolder(AppViewHolder holder, int position) {

			// Wraps the same itemView again, repeating the view lookups that the passed holder
			// already did.
			AppViewHolder viewHolder = new AppViewHolder(holder.itemView);

			ViewGroup.LayoutParams rootParam = viewHolder.rootLayout.getLayoutParams();
			// At gridWidth 1080, a cell is 540 wide and 490 tall (1080/2.2 truncated), and the
			// icon is 360 square.
			rootParam.width = gridWidth/2;
			rootParam.height = (int) (gridWidth/2.2);

			ViewGroup.LayoutParams iconParam = viewHolder.iconView.getLayoutParams();
			iconParam.width = gridWidth/3;
			iconParam.height = gridWidth/3;


			Log.e("Info",""+position);

			// position indexes AppData.moreAppList directly; the item's image URL is loaded
			// asynchronously by Glide.
			Glide.with(getApplicationContext()).load(AppData.moreAppList.get(position).getImgUrl().toString()).
					placeholder(R.drawable.ic_stub).
					error(R.mipmap.ic_launcher)
					.into(viewHolder.iconView);

			viewHolder.nameView.setText(AppData.moreAppList.get(position).getAppName());

		}

		@Override
		public int getItemCount() {
			Log.e("Info ","Size of list ==> "+AppData.moreAppList);
			// Reads the live list size on every call. The adapter is only attached once
			// pollRunnable has seen a non-null list.
			return AppData.moreAppList.size();
		}
	}
	/**
	 * Looks up the root, icon and name views of one app_grid_items cell by ID.
	 */
	class AppViewHolder extends RecyclerView.ViewHolder {

		RelativeLayout rootLayout;
		ImageView iconView;
		TextView nameView;

		public AppViewHolder(View itemView) {
			super(itemView);

			rootLayout = itemView.findViewById(R.id.root);
			iconView = itemView.findViewById(R.id.iv_cache_icon);
			nameView = itemView.findViewById(R.id.tv_cache_name);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

	}


	/**
	 * Opens the system "Set as" chooser for the saved file with read permission granted. It is
	 * used below N and whenever the file fails to decode.
	 */
	public void setAs()
	{
		Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setDataAndType(Uri.fromFile(new File(savedPath)), "image/*");
        intent.putExtra("mimeType", "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, "Set as"));
	}

	/**
	 * An app offered as a share target
	 */

	public class ShareApp {

		/**
		 * Left null for the "More" entry, which is never targeted by package.
		 */
		String packName;
		String appName;
		Drawable icon;

		public String getAppName() {
			return appName;
		}

		public Drawable getIcon() {
			return icon;
		}

		public String getPackName() {
			return packName;
		}

		public void setAppName(String appName) {
			this.appName = appName;
		}

		public void setIcon(Drawable icon) {
			this.icon = icon;
		}

		public void setPackName(String packName) {
			this.packName = packName;
		}
	}

	/**
	 * Runs on the main thread every second. Once AppData.moreAppList is non-null and the device was
	 * online at creation, it attaches the adapter and stops. If it is non-null but offline, nothing
	 * is reposted, so polling also ends.
	 */
	private final Runnable pollRunnable = new Runnable() {

		public void run() {
			//  show grid

			if (AppData.moreAppList != null) {
				Log.e("Info", "In Runnable " + pollCount);


				// Uses the connectivity state from onCreate, not the current one.
				if (online) {

					adapter = new AppGridAdapter();
					appGrid.setAdapter(adapter);
					appGrid.setVisibility(View.VISIBLE);

					moreAppsText.setText("More Apps [AD]:-");
					// Drops any pending post of this runnable; this branch posts nothing itself,
					// so polling ends here.
					handler.removeCallbacks(pollRunnable);
				}


			}
			else {

				pollCount++;

				// After 25 misses, about 25 seconds, the grid is hidden and the count restarts.
				// The post below still runs, so a list that arrives later can still attach the
				// adapter.
				if(pollCount==25) {

					// remove add grid.

					pollCount=0;
					appGrid.setVisibility(View.GONE);

					handler.removeCallbacks(pollRunnable);

				}


				// Reposted after every miss, including the 25th.
				handler.postDelayed(pollRunnable, 1000);
			}
		}
	};



}
