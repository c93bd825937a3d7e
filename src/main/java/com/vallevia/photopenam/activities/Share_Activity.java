/*
 * Shows an image saved at the path passed in the "temp_savedPath" extra and offers ways to share
 * it, set it as wallpaper or delete it. onCreate decodes the image and asks the package manager
 * which activities accept an image ACTION_SEND. It keeps up to three whose labels match a fixed
 * list of names and appends a "More" entry that opens the full system chooser. A handler polls
 * once a second for AppData.moreAppList and, when online, attaches a two-column grid of promoted
 * apps; opening one with request code 143 makes onActivityResult rebuild that shared list and
 * redraw the grid. The options menu sets the wallpaper or deletes the file after a confirmation
 * dialog.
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
import android.support.v4.content.FileProvider;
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

@SuppressLint("NewApi")
public class Share_Activity extends AppCompatActivity {

	Toolbar toolbar;
	/**
	 * File path from the launching intent; display, wallpaper, delete and every share intent all
	 * read it.
	 */
	String savedPath;
	/**
	 * Down-sampled decode of savedPath; stays null if decoding fails.
	 */
	Bitmap savedBitmap;
	/**
	 * Width pair and height pair each hold the same pixel values, set together in onCreate.
	 */
	int displayWidth,displayHeight,screenWidth,screenHeight;
	Context context;

	TextView shareToAppsText, moreAppsText;
	List<String> matchedAppNames;
	/**
	 * Icons of matched share activities, in the order installedApps found them.
	 */
	List<Drawable> targetIcons = new ArrayList<>();
	/**
	 * Starts as the display names added in onCreate; installedApps replaces it with the lowercased
	 * labels that matched.
	 */
	List<String> targetNames = new ArrayList<>();
	RelativeLayout imageLayout;
	ImageView savedImage;
	/**
	 * Backing list of the share grid: at most three app entries, then the "More" entry last.
	 */
	ArrayList<ShareTarget> shareApps = new ArrayList<>();
	GridView shareGrid;
	Handler handler = new Handler();
	RecyclerView appRecyclerView;
	AppGridAdapter adapter;
	ConnectionDetector connectionDetector;
	/**
	 * Read once in onCreate and not refreshed; both onCreate and pollRunnable branch on it.
	 */
	boolean connected;
	/**
	 * Counts empty checks made by pollRunnable.
	 */
	public int retryCount = 0;

	/**
	 * Keeps only the activities resolving the intent whose label equals a target name ignoring
	 * case, storing the lowercased label and its icon. Two activities with the same label give two
	 * entries. targetNames must be filled before the call; afterwards it holds only these matched
	 * labels, so the loop in onCreate iterates installed apps rather than the full list.
	 */
	public void installedApps(Intent intent) {
		matchedAppNames = new ArrayList<>();
		List<ResolveInfo> matches = getPackageManager().queryIntentActivities(intent, 0);
		for (ResolveInfo resolveInfo : matches) {
			String appName = resolveInfo.activityInfo.loadLabel(getPackageManager()).toString().toLowerCase();
			for (String targetName : targetNames) {
				if (targetName.equalsIgnoreCase(appName)) {
					matchedAppNames.add(appName);
					targetIcons.add(resolveInfo.loadIcon(getPackageManager()));
				}
			}
			Log.e("Size ", " Size ===" + matches.size() + "    name  " + appName);
		}
		// Replacing the list in place keeps the same object that onCreate's loop reads.
		targetNames.clear();
		targetNames.addAll(matchedAppNames);
	}



	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Called on return from a store page started with request code 143. It refreshes the
		// installed app list and rebuilds AppData.moreAppList from its previous contents, then redraws
		// the grid if the poller has already set an adapter.
		AppData.installedApps = MainActivity.getInstalledApps();
		// The old list is copied out before moreAppList is cleared, because loadUndowloadedApp
		// takes it as input.
		MainActivity.unloadedApps.clear();
		MainActivity.unloadedApps.addAll(AppData.moreAppList);
		AppData.moreAppList.clear();
		AppData.moreAppList.addAll(MainActivity.loadUndowloadedApp(MainActivity.unloadedApps));

		if (adapter != null)
			adapter.notifyDataSetChanged();

	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_);
		connectionDetector = new ConnectionDetector(this);
		// Connectivity is sampled once here; a later change is not seen by the poller.
		connected = connectionDetector.isConnectingToInternet();

		Log.e("Info ", "Size of list ==> " + AppData.moreAppList.size());

		if (connected) {

		}

		imageLayout = findViewById(R.id.image_layout);
		savedImage = findViewById(R.id.saved_image);
		shareToAppsText = findViewById(R.id.share_to_apps_text);
		this.context = this;
		shareGrid = findViewById(R.id.share_grid);

		toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		SpannableStringBuilder spannableTitle = new SpannableStringBuilder(getResources().getString(R.string.share));
		getSupportActionBar().setTitle(spannableTitle);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {


				Share_Activity.this.finish();

			}
		});

		final BitmapFactory.Options options = new BitmapFactory.Options();
		// Decodes the picture at a fraction of its size.
		options.inSampleSize = 3;
		// The extra must be present, since getExtras() is dereferenced directly.
		savedPath = getIntent().getExtras().getString("temp_savedPath");
		savedBitmap = BitmapFactory.decodeFile(savedPath, options);
		if (savedBitmap != null) {

			savedImage.setImageBitmap(savedBitmap);

		}

		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

		// For example a 1080 x 1920 display gives 1080 for both width fields and 1920 for both
		// height fields.
		displayWidth=screenWidth = displayMetrics.widthPixels;
		displayHeight=screenHeight = displayMetrics.heightPixels;

		appRecyclerView = findViewById(R.id.appgrid);
		appRecyclerView.setHasFixedSize(true);
		// Two columns stacked vertically for the promoted app cards.
		StaggeredGridLayoutManager gaggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
		appRecyclerView.setLayoutManager(gaggeredGridLayoutManager);

		moreAppsText = findViewById(R.id.moreappstext);
		if (connected) {
			moreAppsText.setText("More Apps [AD]:-");
			appRecyclerView.setVisibility(View.VISIBLE);
		}

		// First poll runs one second after creation.
		handler.postDelayed(pollRunnable, 1000);

		Log.e("apps", AppData.moreAppList.size() + "********");

		// Square preview whose side is derived from height, e.g. 1920 / 2.5 = 768 px.
		savedImage.getLayoutParams().width = (int) (screenHeight / 2.5);
		savedImage.getLayoutParams().height = (int) (screenHeight / 2.5);

		if (savedBitmap != null) {
			savedImage.setImageBitmap(savedBitmap);
		}

		targetNames.add("WhatsApp");
		targetNames.add("Gmail");
		targetNames.add("Facebook");
		targetNames.add("Instagram");
		targetNames.add("LinkedIn");
		targetNames.add("Pinterest");
		targetNames.add("SHAREit");
		targetNames.add("Skype");
		targetNames.add("Hike");
		targetNames.add("Twitter");

		// This intent is only resolved, never started; activity resolution uses its action and
		// MIME type, not the extra.
		Intent shareIntent = new Intent();
		shareIntent.setAction(Intent.ACTION_SEND);
		Uri uri = Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/drawable/" + "nscrollimage1");
		shareIntent.setType("image/*");
		shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, uri);

		// Queried before installedApps rewrites targetNames, so both see the same set of
		// activities.
		List<ResolveInfo> matches = getPackageManager().queryIntentActivities(shareIntent, 0);
		installedApps(shareIntent);

		// For each matched name, any activity whose lowercased label starts with it becomes an
		// entry; a name such as "skype" would also take a label beginning with "skype" followed by
		// more text.
		for (int i = 0; i < targetNames.size(); i++) {
			for (ResolveInfo resolveInfo : matches) {

				String appName = resolveInfo.activityInfo.loadLabel(getPackageManager()).toString().toLowerCase();
				if (appName.startsWith(targetNames.get(i).toLowerCase())) {

					ShareTarget s = new ShareTarget();
					s.setAppName("" + resolveInfo.activityInfo.loadLabel(getPackageManager()).toString());
					s.setPackName("" + resolveInfo.activityInfo.packageName.toString());

					// The icon set here is replaced on the next line, so each entry ends up with
					// the resolved activity's own icon.
					s.setIcon(targetIcons.get(i));
					s.setIcon(resolveInfo.activityInfo.loadIcon(context.getPackageManager()));
					// Once three entries exist, each later match breaks out at once, so no more
					// are added.
					if (shareApps.size() >= 3)
						break;
					shareApps.add(s);
				}
			}
		}

		// Added last with no package name; the click handler recognises it only by being at the
		// final position.
		ShareTarget moreApp=new ShareTarget();
		moreApp.setAppName("More");
		moreApp.setIcon(getResources().getDrawable(R.drawable.share_all));
		shareApps.add(moreApp);

		// The adapter keeps a reference to shareApps rather than copying it.
		ShareTargetAdapter shareTargetAdapter = new ShareTargetAdapter(getApplicationContext(), shareApps);
		shareGrid.setAdapter(shareTargetAdapter);

		// Position indexes AppData.moreAppList directly; code 143 routes the return through
		// onActivityResult.
		appRecyclerView.addOnItemTouchListener(new ItemClickTouchListener(getApplicationContext(), appRecyclerView, new ItemClickTouchListener.OnItemClickListener() {
			@Override
			public void onClick(View view, int position) {
				startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(AppData.moreAppList.get(position).getAppUrl())), 143);
			}

			@Override
			public void onLongClick(View view, int position) {

			}
		}));

	}


	// Checks once a second until the promoted app list is available, giving up after 25 tries
	private final Runnable pollRunnable = new Runnable() {
		@Override
		public void run() {
			// A non-null list while offline does nothing and does not re-post, so polling ends
			// there.
			if (AppData.moreAppList != null) {

				Log.e("Info", "In Runnable " + retryCount);

				if (connected) {
					adapter = new AppGridAdapter();
					appRecyclerView.setAdapter(adapter);
					appRecyclerView.setVisibility(View.VISIBLE);
					moreAppsText.setText("More Apps [AD]:-");
					// Removes any pending run; no re-post follows in this branch, so polling stops
					// once the adapter is set.
					handler.removeCallbacks(pollRunnable);

				}
			} else {

				// At the 25th empty check the counter resets and the promoted grid is hidden, then
				// the next check is still posted.
				retryCount++;
				if (retryCount == 25) {
					retryCount = 0;
					appRecyclerView.setVisibility(View.GONE);
					handler.removeCallbacks(pollRunnable);
				}
				handler.postDelayed(pollRunnable, 1000);
			}
		}
	};

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.share_menu, menu);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		if (id == R.id.setwall) {
			// Below Android N the image goes through the system "Set as" chooser; from N on it is
			// applied directly with WallpaperManager.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
				setAs();
			} else {
				WallpaperManager wm = WallpaperManager.getInstance(getApplicationContext());
				try {

					// Scales to the display size less 10 px per side, e.g. 1080 x 1920 becomes
					// 1070 x 1910; savedBitmap must be non-null here.
					wm.setBitmap(Bitmap.createScaledBitmap(savedBitmap,displayWidth-10,displayHeight-10,true));
					Toast.makeText(context, "Updated wallpaper successfully", Toast.LENGTH_SHORT).show();
				} catch (IOException e) {
					e.printStackTrace();
					Log.i("Erorr", "--->" + e.getMessage());
					Toast.makeText(context, "Could not set wallpaper", Toast.LENGTH_SHORT).show();
				}
			}
		} else if (id == R.id.delete) {
			AlertDialog.Builder builder;
			// The Material alert theme is only requested from Lollipop on.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				builder = new AlertDialog.Builder(Share_Activity.this, android.R.style.Theme_Material_Dialog_Alert);
			} else {
				builder = new AlertDialog.Builder(Share_Activity.this);
			}
			builder.setTitle("Confirm")
					.setMessage("Do you want Delete?")
					.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {


							File outFile = new File(savedPath);
							// The media scan broadcast after deletion lets the gallery drop its
							// entry for the removed file; finish() then closes the screen, whose
							// image no longer exists.
							outFile.delete();
							sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(outFile)));
							finish();
						}
					})
					.setNegativeButton("No", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					})

					.create().show();

		}
		// Both handled items still fall through to the default handling.
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	/**
	 * Lets the user pick an app to apply the saved image to, offered through a chooser titled "Set
	 * as".
	 */
	public void setAs() {
		Intent setDataIntent = new Intent(Intent.ACTION_ATTACH_DATA);
		setDataIntent.addCategory(Intent.CATEGORY_DEFAULT);
		setDataIntent.setDataAndType(Uri.fromFile(new File(savedPath)), "image/*");
		setDataIntent.putExtra("mimeType", "image/*");
		setDataIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		startActivity(Intent.createChooser(setDataIntent, "Set as"));
	}


	/**
	 * Reads AppData.moreAppList live on every call, so notifyDataSetChanged after onActivityResult
	 * shows the rebuilt list.
	 */
	private class AppGridAdapter extends RecyclerView.Adapter<AppViewHolder> {

		@Override
		public int getItemCount() {
			Log.e("Info ", "Size of list ==> " + AppData.moreAppList);
			return AppData.moreAppList.size();
		}

		@Override
		public void onBindViewHolder(AppViewHolder holder, final int position) {

			// A second holder is built over the same item view; its lookups find the same child
			// views as the given holder.
			AppViewHolder viewHolder = new AppViewHolder(holder.itemView);
			ViewGroup.LayoutParams params = viewHolder.rootLayout.getLayoutParams();
			// Card sizes follow screen width: on 1080 px, 540 wide by 490 tall (1080 / 2.2
			// truncated), with a 360 px square icon.
			params.width = screenWidth / 2;
			params.height = (int) (screenWidth / 2.2);
			ViewGroup.LayoutParams iconParams = viewHolder.iconView.getLayoutParams();
			iconParams.width = screenWidth / 3;
			iconParams.height = screenWidth / 3;


			Log.e("Info", position + "");

			// Loads the promoted app's image URL, showing a stub while loading and the launcher
			// icon on failure.
			Glide.with(getApplicationContext())
					.load(AppData.moreAppList.get(position).getImgUrl().toString())
					.placeholder(R.drawable.ic_stub)
					.error(R.mipmap.ic_launcher)
					.into(viewHolder.iconView);

			viewHolder.nameView.setText(AppData.moreAppList.get(position).getAppName());

		}

		@Override
		public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

			// Inflated without a parent, so the item's root gets no layout params from the
			// RecyclerView at inflation time.
			View view = View.inflate(getApplicationContext(), R.layout.app_grid_items, null);
			return new AppViewHolder(view);
		}


	}

	/**
	 * Holds the card root, icon and name views looked up once per created item.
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


	/**
	 * One share grid entry: label, icon and package; the "More" entry has no package.
	 */
	public class ShareTarget {
		String packName, appName;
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
	 * Fills the share grid from the list passed in, tinting each label and routing icon taps to a
	 * share intent.
	 */
	public class ShareTargetAdapter extends BaseAdapter {

		Context context;
		ArrayList<ShareTarget> apps;
		LayoutInflater inflater;

		public ShareTargetAdapter(Context context, ArrayList<ShareTarget> apps) {
			this.context = context;
			this.apps = apps;
			inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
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
			// A new view is inflated on each call; convertView is not reused.
			ItemViewHolder viewHolder = new ItemViewHolder();
			View view = inflater.inflate(R.layout.item_layout, null);
			viewHolder.iconView = view.findViewById(R.id.shareicon);
			viewHolder.nameView = view.findViewById(R.id.appnametv);

			// Square icon one seventh of the display width, e.g. 1080 / 7 = 154 px.
			viewHolder.iconView.getLayoutParams().height=displayWidth/7;
			viewHolder.iconView.getLayoutParams().width=displayWidth/7;

			viewHolder.iconView.setImageDrawable(apps.get(position).getIcon());
			viewHolder.nameView.setText(apps.get(position).getAppName());

			// Names are compared ignoring case with the label text; any label not listed gets
			// grey.
			if (apps.get(position).getAppName().equalsIgnoreCase("Pinterest"))
			viewHolder.nameView.setTextColor(Color.parseColor("#e72638"));
			else if (apps.get(position).getAppName().equalsIgnoreCase("Facebook"))
				viewHolder.nameView.setTextColor(Color.parseColor("#5d84c2"));
			else if (apps.get(position).getAppName().equalsIgnoreCase("LinkedIn"))
				viewHolder.nameView.setTextColor(Color.parseColor("#47c3ee"));
			else if (apps.get(position).getAppName().equalsIgnoreCase("WhatsApp"))
				viewHolder.nameView.setTextColor(Color.parseColor("#20b384"));
			else if (apps.get(position).getAppName().equalsIgnoreCase("Instagram"))
				viewHolder.nameView.setTextColor(Color.parseColor("#7b482c"));
			else if (apps.get(position).getAppName().equalsIgnoreCase("Gmail"))
				viewHolder.nameView.setTextColor(Color.parseColor("#e84c5f"));
			else if (apps.get(position).getAppName().equalsIgnoreCase("SHAREit"))
				viewHolder.nameView.setTextColor(Color.parseColor("#2b9bff"));
			else if (apps.get(position).getAppName().equalsIgnoreCase("Skype"))
				viewHolder.nameView.setTextColor(Color.parseColor("#00aff0"));
			else if (apps.get(position).getAppName().equalsIgnoreCase("Hike"))
				viewHolder.nameView.setTextColor(Color.parseColor("#00acff"));
			else if (apps.get(position).getAppName().equalsIgnoreCase("Twitter"))
				viewHolder.nameView.setTextColor(Color.parseColor("#1da1f2"));
			else
				viewHolder.nameView.setTextColor(Color.parseColor("#a9a8a8"));





			// Only the icon is clickable, not the name below it.
			viewHolder.iconView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					// The last entry ("More") opens the full chooser, the others target their app
					if (position == apps.size() - 1) {
						Intent fullIntent = new Intent(Intent.ACTION_SEND);
						fullIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
						fullIntent.setType("image/*");
						// FileProvider.getUriForFile throws IllegalArgumentException unless
						// savedPath lies under a path configured for this authority; the read
						// grant flag lets the receiving app open the content URI.
						fullIntent.putExtra(android.content.Intent.EXTRA_STREAM, FileProvider.getUriForFile(Share_Activity.this, "com.vallevia.photopenam.provider", new File(savedPath)));
						fullIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Try this app : https://play.google.com/store/apps/details?id=" + getPackageName());


						if (fullIntent != null) {
							startActivity(Intent.createChooser(fullIntent, "share image using " + apps.get(position).getAppName()));
						}

					} else {
						Intent intent = new Intent(Intent.ACTION_SEND);
						intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
						intent.setType("image/*");
						intent.putExtra(android.content.Intent.EXTRA_STREAM, FileProvider.getUriForFile(Share_Activity.this, "com.vallevia.photopenam.provider", new File(savedPath)));
						intent.putExtra(android.content.Intent.EXTRA_TEXT, "Try this app : https://play.google.com/store/apps/details?id=" + getPackageName());
						// Restricts the send to the chosen entry's package, so the chooser lists
						// only that app's share activities.
						intent.setPackage(apps.get(position).getPackName());
						intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);


						if (intent != null) {
							startActivity(Intent.createChooser(intent, "share image using " + apps.get(position).getAppName()));
						}
					}

				}
			});


			return view;
		}

		/**
		 * Plain field holder filled per getView call and not stored on the view.
		 */
		class ItemViewHolder {
			ImageView iconView;
			TextView nameView;
		}
	}

}
