/*
 * Downloads an update package inside a dialog and then starts installing it. Show builds the
 * dialog. Tapping button1 swaps the prompt for a progress area and, 100 ms later, sends the URL to
 * mHandler, which downloads it into the app's files directory and updates the percentage, the size
 * text and the bar width. The cancel buttons and the dialog's cancel listener set iscancel and
 * cancel every request tagged cancelDownloadApk. onResponse installs only when iscancel is not
 * set. installProcess checks the unknown-sources permission on Android 8.0 and later before
 * install builds the view intent.
 */
package com.ixtavex.app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtavex.app.R;
import com.ixtavex.app.uitls.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.text.DecimalFormat;

import okhttp3.Call;

public class DwoningDialog
{


	/**
	 * Request code passed with the settings screen; the result comes back to that Activity's
	 * onActivityResult with this value.
	 */
	public final static int AUTOMATIC_UPDATE_PERMISSIONS = 0x376;

	/**
	 * The dialog now showing, or null after Hide. The buttons and download callbacks all reach it
	 * through this field.
	 */
	Dialog _builder=null;
	/**
	 * Static, so it is shared by every instance and keeps the last path handed to installProcess.
	 */
	public static String APK_FILE_STRING = "";
	public  TextView Msg;
	public  LinearLayout newverisontipLayout;
	LinearLayout outerLayout;
	LinearLayout innerLayout;
	Context context;
	LinearLayout progressLayout;
	LinearLayout updatetipLayout;
	TextView progressTextView;
	TextView progressTextView2;

	/**
	 * Despite its name, fileName travels as msg.obj and becomes the download URL. Calling Show
	 * again first hides any dialog this instance still shows and clears the cancel flag for the
	 * new download.
	 */
	public void Show(final String fileName, Context context,boolean cancel)
	{
		Hide();
		iscancel = false;
		_builder=null;
		this.context = context;
		LayoutInflater factory = LayoutInflater.from(context);
		final View view = factory.inflate(R.layout.dwoning, null);

		Msg=(TextView)view.findViewById(R.id.textView2);
		newverisontipLayout = (LinearLayout)view.findViewById(R.id.newvierisontip);
		updatetipLayout = (LinearLayout)view.findViewById(R.id.bluetoothselectcontent);
		progressLayout = (LinearLayout)view.findViewById(R.id.LinearLayout01);
		progressTextView = (TextView)view.findViewById(R.id.textView3);
		progressTextView2 = (TextView)view.findViewById(R.id.textView4);
		final View btn1 = view.findViewById(R.id.button1);
		btn1.setOnClickListener(new View.OnClickListener()

		{
			@Override
			public void onClick(View v)
			{

				progressLayout.setVisibility(View.VISIBLE);
				updatetipLayout.setVisibility(View.GONE);


				// The bar layouts are looked up only here, so mHandler must not run before button1
				// is tapped, or outerLayout is still null.
				outerLayout = (LinearLayout)view.findViewById(R.id.downloadingouter);
				innerLayout = (LinearLayout)view.findViewById(R.id.downloadinginner);

				// The URL is sent 100 ms after the progress area is made visible. If outerLayout's
				// width were still 0 when read, the inner bar would stay at width 0 for the whole
				// download.
				mHandler.postDelayed(new Runnable()
				{

					public void run()
					{
						Message msg = new Message();

						msg.obj = fileName;
						mHandler.sendMessage(msg);
					}
				}, 100);
			}
		});

		View btn2 = view.findViewById(R.id.button2);
		btn2.setOnClickListener(new View.OnClickListener()
								{

									@Override
									public void onClick(View v)
									{
										// Both cancel buttons do the same thing: close the dialog,
										// mark the download as cancelled and stop any request with
										// the shared tag.
										_builder.cancel();
										iscancel = true;
										OkHttpUtils.getInstance().cancelTag("cancelDownloadApk");
									}
			});


		View btn3 = view.findViewById(R.id.Button03);
		btn3.setOnClickListener(new View.OnClickListener()
								{

									@Override
									public void onClick(View v)
									{
										_builder.cancel();
										iscancel = true;
										OkHttpUtils.getInstance().cancelTag("cancelDownloadApk");
									}
			});

		_builder = new Dialog(context, R.style.dialog);
		_builder.setContentView(view);
	
	_builder.show();
		// cancel decides whether the back key may close the dialog. When it does, the cancel
		// listener below still stops the download.
		_builder.setCancelable(cancel);

		_builder.setCanceledOnTouchOutside(false);
		_builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				iscancel = true;
				OkHttpUtils.getInstance().cancelTag("cancelDownloadApk");
			}
		});

	}

	boolean iscancel = false;
	/**
	 * A Handler made with no arguments is bound to the Looper of the thread that creates the
	 * instance, so this class must be created on a thread that has one, normally the main thread,
	 * because the message updates views.
	 */
	Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{

			int px = outerLayout.getWidth();
			String url = msg.obj.toString();
			String fileDir = context.getFilesDir() + "/";
			// Each download uses the same fixed file name in the app's private files directory.
			// The tag is what the cancel paths use to stop it.
			OkHttpUtils.get()
					.tag("cancelDownloadApk")
					.url(url)
					.build()
					.execute(new FileCallBack(fileDir, "puty.apk")
							 {

								 @Override
								 public void onError(Call call, Exception e, int id) {
									 // A failed download clears the flag, closes the dialog and
									 // shows the failure message from resources.
									 iscancel = false;
									 _builder.cancel();
									 ToastUtils.show(context,context.getResources().getString(R.string.xzsb));
								 }

								 @Override
								 public void inProgress(float progress, long total, int id) {
									 super.inProgress(progress, total, id);
									 // For example, progress 0.42 of 10,485,760 bytes shows "42%"
									 // and "4.2 MB / 10.0 MB", and with an outer width of 600 px
									 // the inner bar becomes 252 px.
									 int p = (int)(progress * 100);
									 progressTextView.setText(p + "%");

									 DecimalFormat df1 = new DecimalFormat("0.0");

									 float dpro = total * progress;

									 float curSize = dpro / 1024 / 1024;
									 float FileSize = (float) total / 1024 / 1024;

									 progressTextView2.setText(df1.format(curSize) + " MB" + " / " + df1.format(FileSize) + " MB");

									ViewGroup.LayoutParams params = innerLayout.getLayoutParams();
									params.width = (int)(px * progress);
									innerLayout.setLayoutParams(params);
								}

								@Override
								public void onResponse(File response, int id) {

									_builder.cancel();

									// A download that finishes after the user cancelled is not
									// installed; the flag is cleared for the next run.
									if(iscancel)
									{
										iscancel = false;
									}
									else
									{

										installProcess(response.getPath(),context);
									}

								}
							});

		}
	};


	/**
	 * The path is stored in APK_FILE_STRING before the permission check, so it stays recorded when
	 * the method returns early to open settings.
	 */
	public static void installProcess(String apkurl, Context mContext) {
		APK_FILE_STRING = apkurl;
		//兼容8.0
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			boolean haveInstallPermission = mContext.getPackageManager().canRequestPackageInstalls();
			//没有权限则转向设置界面
			if (!haveInstallPermission) {
				// Installation does not continue here; mContext must be an Activity, since the
				// settings screen is opened with startActivityForResult.
				startInstallPermissionSettingActivity(mContext);
				return;
			}
		}
		install(apkurl, mContext);

	}


	/**
	 * 跳转到设置-允许安装未知来源-页面
	 */
	private static void startInstallPermissionSettingActivity(Context mContext) {
		Uri packageURI = Uri.parse("package:" + mContext.getPackageName());
		Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
		((Activity)mContext).startActivityForResult(intent, AUTOMATIC_UPDATE_PERMISSIONS);
	}

	/**
	 * Any failure, including a FileProvider error, is caught and shown as a long toast with the
	 * exception message.
	 */
	public static void install(String apkFile, Context mContext) {
		File file = new File(apkFile);
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the installer.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Uri data;
			// 判断版本大于等于7.0
			if (Build.VERSION.SDK_INT >= 24) {
				// "com.ixtavex.app.fileprovider"即是在清单文件中配置的authorities
				data = FileProvider.getUriForFile(mContext, "com.ixtavex.app.fileprovider", file);
				// 给目标应用一个临时授权
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			} else {
				// Below API 24 a plain file URI is used, with no URI permission flags.
				data = Uri.fromFile(file);
			}
			intent.setDataAndType(data, "application/vnd.android.package-archive");
			mContext.startActivity(intent);
		} catch (Throwable e) {
			Toast.makeText(mContext, "安装失败：" + e.getMessage(), Toast.LENGTH_LONG)
					.show();
		}
	}

	/**
	 * Returns the external storage root with a trailing separator when storage is mounted or
	 * shared, and null otherwise.
	 */
	public String getSDCardPath() {
		File sdDir = null;
		boolean sdCardExist = Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED) // 判断sd卡是否存在
				|| Environment.getExternalStorageState().equals(
				Environment.MEDIA_SHARED);
		if (sdCardExist) {
			sdDir = Environment.getExternalStorageDirectory();// 获取根目录
		}
		if (sdDir != null) {
			return sdDir.toString() + File.separator;
		} else {
			return null;
		}
	}

	/**
	 * Safe to call when nothing is showing; clearing the field lets a later Show begin with no
	 * dialog.
	 */
	public void Hide()
	{
		if(_builder != null)
		{
			
			_builder.dismiss();
			_builder = null;
		}
		
	}

}
