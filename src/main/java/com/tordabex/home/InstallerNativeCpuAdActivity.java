/*
 * Installs APKs into the VirtualCore container and shows progress on one screen, above a tabbed
 * pager of CpuAdFragment pages. handleIntent picks one of two paths. A parcelable list of
 * AppInfoLite goes through openAppList and AppInstaller: pendingCount holds the number of installs
 * still running, and the success dialog opens when it reaches zero. Without that list, the
 * intent's data URI is resolved to an APK path and compared with any copy already in the
 * container. That APK is installed through VirtualCore.installPackage on a TaskRunner task once
 * the action button is pressed. Whether the tabs are shown depends on the account state read in
 * isTabsVisible.
 */
package com.tordabex.home;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.lib.base.utils.PackageNameHelper;
import com.app.lib.base.utils.UriResolver;
import com.app.lib.core.store.AccountManager;
import com.app.remote.RemoteInstallResult;
import com.lody.virtual.client.core.VirtualCore;
import com.lody.virtual.remote.InstalledAppInfo;
import com.tordabex.account.UserManager;
import com.tordabex.core.task.TaskRunner;
import com.tordabex.install.AppInstaller;
import com.tordabex.util.ActivityTracker;
import com.tordabex.home.dialog.ToastUtil;
import com.tordabex.home.models.AppInfoLite;
import com.tordabex.home.models.HomeItem;
import com.location.jiaotu.R;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class InstallerNativeCpuAdActivity extends AppCompatActivity {

    private TextView messageView;

    private Button cancelButton;

    private Button actionButton;

    private AVLoadingIndicatorView loadingIndicator;

    private TextView statusText;

    private TabLayout tabLayout;

    private ViewPager viewPager;

    private ImageView hintImage;

    private TextView skipText;

    private ImageView closeImage;

    //待安装的应用数量
    private int pendingCount = 0;

    private CoordinatorLayout rootLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityTracker.track(this);
        setContentView(R.layout.cc);
        messageView = findViewById(R.id.jx);
        cancelButton = findViewById(R.id.js);
        actionButton = findViewById(R.id.jw);
        loadingIndicator = findViewById(R.id.jt);
        statusText = findViewById(R.id.jv);
        skipText = findViewById(R.id.ju);
        closeImage = findViewById(R.id.jr);
        tabLayout = findViewById(R.id.rd);
        viewPager = findViewById(R.id.ul);
        hintImage=findViewById(R.id.fy);
        rootLayout = findViewById(R.id.gb);
        // The adapter must be set before setupWithViewPager, because the tabs are built from the
        // adapter's page titles at that call.
        viewPager.setAdapter(new TitlePagerAdapter(getSupportFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);//将TabLayout和ViewPager关联起来。
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);// 设置tab为可滚动模式
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        editor.putBoolean("",true).apply();


        // The intent is handled before tab visibility is decided, and both run on every creation.
        // A relaunch through onNewIntent only repeats the intent handling.
        handleIntent(getIntent());
        updateTabVisibility();

    }

    /**
     * Uses INVISIBLE rather than GONE, so the tab strip and pager keep their layout space when
     * hidden. The first child of the TabLayout is the strip that holds the tab views.
     */
    private void updateTabVisibility() {
        if(isTabsVisible()){
            tabLayout.getChildAt(0).setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.VISIBLE);
        }else{
            tabLayout.getChildAt(0).setVisibility(View.INVISIBLE);
            viewPager.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Returns true whenever AccountManager.get() is non-null. Otherwise it returns true only when
     * the user's am value is 0, and false for 1 or any other value. UserManager.getUser() is read
     * before that check, so it must return a user even when the account path decides.
     */
    private Boolean isTabsVisible() {
        int am = UserManager.getUser().getAm();

        if (AccountManager.get() != null) {
            return true;
        } else {
            if(am == 1){
                return false;
            }else if(am == 0){
                return  true;
            }else{
                return false;
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    //屏蔽返回键
    @Override
    public void onBackPressed(){
        // super.onBackPressed() is never called, so the back key does not close this screen for
        // any pendingCount.
        if(pendingCount>0) {

        }else {

        }
    }

    /**
     * A null intent closes the screen. A present list extra takes the batch path, and its absence
     * falls back to the intent's data URI for one APK file.
     */
    private void handleIntent(Intent intent) {

        if (intent == null) {
            finish();
            return;
        }

        ArrayList<AppInfoLite> appList = intent.getParcelableArrayListExtra("");
        if(appList == null){
            loadPackageFromIntent(intent);
        }else{
            openAppList(appList);
        }

    }


    /**
     * pendingCount is set to the full list size before any install starts, so every callback
     * decrements from the same total. A one-item list may be taken by handleSingleApp. Otherwise
     * each entry gets its own installApp call.
     */
    private void openAppList(ArrayList<AppInfoLite> appList) {
        if(appList==null)return;
        int N = appList.size();
        pendingCount = N;
        if(handleSingleApp(appList)){
        }else{
            for(int i=0;i<N;i++){
                AppInfoLite appInfo = appList.get(i);
                long apkLen = new File(appInfo.path).length();

                int ret=0;
                if(apkLen<24*1024*1024){
                    ret=-1;
                }else if(apkLen==24*1024*1024){
                    ret=0;
                }else{
                    ret=1;
                }
                // Each call registers its own callback, but all of them share pendingCount and the
                // same views.
                installApp(appInfo);

            }

        }

    }

    /**
     * onUpdate is forwarded through runOnUiThread so that the view changes happen on the main
     * thread. onError and its delayed retry button do not go through that call.
     */
    private void installApp(AppInfoLite appInfo){

        AppInstaller.install(appInfo, new AppInstaller.InstallCallback() {
            @Override
            public void onUpdate(final HomeItem pkg) {
                runOnUiThread(()-> this.updateState(pkg));
            }

            private void updateState(HomeItem pkg) {

                // The loading and first-open states show the same spinner and text. They differ
                // only in skipText being GONE, which frees its space, or INVISIBLE, which keeps
                // it.
                if(pkg.isLoading()){
                    statusText.setVisibility(View.VISIBLE);
                    loadingIndicator.setVisibility(View.VISIBLE);
                    hintImage.setVisibility(View.INVISIBLE);
                    skipText.setVisibility(View.GONE);
                    closeImage.setVisibility(View.GONE);
                    statusText.setText(getResources().getString(R.string.go));
                }else if(pkg.isFirstOpen()){
                    statusText.setVisibility(View.VISIBLE);
                    loadingIndicator.setVisibility(View.VISIBLE);
                    hintImage.setVisibility(View.INVISIBLE);
                    skipText.setVisibility(View.INVISIBLE);
                    closeImage.setVisibility(View.GONE);
                    statusText.setText(getResources().getString(R.string.go));
                }else{
                    //安装完成一个
                    pendingCount--;
                    // Any update that is neither loading nor first-open counts as one finished
                    // install. Resetting to zero keeps further updates from pushing the count
                    // negative. Example: a list of three gives 3, 2, 1, 0, and the dialog opens on
                    // the third finish.
                    if(pendingCount<=0){
                        pendingCount=0;
                        statusText.setVisibility(View.INVISIBLE);
                        hintImage.setVisibility(View.VISIBLE);
                        loadingIndicator.setVisibility(View.INVISIBLE);
                        skipText.setVisibility(View.VISIBLE);
                        closeImage.setVisibility(View.VISIBLE);
                        skipText.setText(getResources().getString(R.string.dw));
                        ToastUtil.showToastWithDuration(getApplicationContext(),"", Toast.LENGTH_LONG);
                        showSuccessDialog();
                    }
                }

            }

            @Override
            public void onError(String error) {
                // A null error becomes an empty string, so the formatted status does not read
                // "null".
                String err = error==null?"":error;

                statusText.setText(getResources().getString(R.string.g5,err));
                // The retry button appears 500 ms later, through a post on statusText's handler.
                statusText.postDelayed(()-> this.showRetry(), 500);
            }

            // Despite its g2 label, the button only closes this screen.
            private void showRetry() {
                loadingIndicator.setVisibility(View.GONE);
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setText(R.string.g2);
                actionButton.setOnClickListener(view-> this.onCloseClicked(view));
            }

            private void onCloseClicked(View view) {
                finish();
            }

        });
    }

    /**
     * builder.show() creates and shows the window before its attributes are changed. The width is
     * then fixed at 800 pixels. Because the dialog is not cancelable, only its two texts close it:
     * finishText also closes the activity, while giveUpText leaves the activity open.
     */
    private void showSuccessDialog(){
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        final View view = inflater.inflate(R.layout.ao, null);
        TextView finishText = view.findViewById(R.id.vu);
        TextView giveUpText = view.findViewById(R.id.mz);
        builder.setView(view);
        final AlertDialog dialog = builder.show();
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.ag);
        WindowManager.LayoutParams params=dialog.getWindow ().getAttributes();
        params.width = 800;
        dialog.getWindow ().setAttributes(params);
        dialog.setCancelable(false);
        dialog.show();
        finishText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });

        giveUpText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();   //关闭Dialog
            }
        });
    }

    /**
     * Returns true only when the list holds exactly one non-null entry whose install has not
     * started, whose package already exists in the container, and whose both version records load
     * without throwing. In that case it installs the entry itself. Any false result lets
     * openAppList install the entry through its loop, so a first-time package in a one-item list
     * goes that way.
     */
    private boolean handleSingleApp(List<AppInfoLite> appInfoList){
        if(appInfoList==null || appInfoList.size()!=1)return false;
        AppInfoLite one = appInfoList.get(0);
        if(one==null)return false;
        List<String> temList = Arrays.asList(PackageNameHelper.resolve(""),PackageNameHelper.resolve(""),PackageNameHelper.resolve(""),PackageNameHelper.resolve(""),PackageNameHelper.resolve(""));
        // A package found in this list only triggers a short toast, and the method then carries
        // on.
        if(temList.contains(one.packageName)){
            Toast.makeText(VirtualCore.get().getContext(), R.string.gh, Toast.LENGTH_SHORT).show();
        }
        if(one.installStarted)return false;
        InstalledAppInfo packageInfo = VirtualCore.get().getPackageInfo(one.packageName, 0);
        if(packageInfo==null)return false;
        PackageManager pkgMgr = getPackageManager();
        if(pkgMgr==null)return false;
        try {
            PackageInfo installInfo = packageInfo.getPackageInfo(0);

            String orgVerName = installInfo.versionName;
            int orgVerCode = installInfo.versionCode;
            // getPackageArchiveInfo returns null for an unreadable file. The NullPointerException
            // on the next line is then caught below, and the method returns false.
            PackageInfo fpInfo = pkgMgr.getPackageArchiveInfo(one.path, 0);
            String tarVerName = fpInfo.versionName;
            int tarVerCode = fpInfo.versionCode;

            String dialogTitle = getResources().getString(orgVerCode==tarVerCode? R.string.hs: orgVerCode<tarVerCode? R.string.hx: R.string.ht);

            // The flag is set before installing, so a later pass over the same object stops at the
            // installStarted check.
            one.installStarted=true;
            installApp(one);

        }catch (Throwable throwable){
            return false;

        }
        return true;

    }

    /**
     * Resolves the intent's URI to a file path, reads the archive, and fills the confirm view.
     * Install only starts when the action button is pressed. If the URI cannot be resolved, the
     * method returns without closing the screen.
     */
    private void loadPackageFromIntent(Intent intent) {
        final Context context;
        final String packageName;
        PackageInfo packageInfo = null;
        String packagePath = null;
        PackageManager pm;

        context = VirtualCore.get().getContext();
        try {
            packagePath = UriResolver.getPathFromUri(context, intent.getData());
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return;
        }
        try {
            // A null archive result makes the next line throw. The empty catch below swallows
            // that, so packageInfo stays null and the check after it closes the screen.
            packageInfo = context.getPackageManager().getPackageArchiveInfo(packagePath, PackageManager.GET_META_DATA);
            packageInfo.applicationInfo.sourceDir = packagePath;
            packageInfo.applicationInfo.publicSourceDir = packagePath;
        } catch (Exception e) {
        }
        if (packageInfo == null) {
            finish();
            return;
        }

        if(packageInfo.applicationInfo.metaData!=null && packageInfo.applicationInfo.metaData.containsKey("")){

        }

        final InstalledAppInfo appPackageInfo = VirtualCore.get().getPackageInfo(packageInfo.packageName, 0);
        final String cancelButtonLabel = getResources().getString(android.R.string.cancel);
        final String titleText;
        final String actionButtonLabel;
        pm = getPackageManager();
        if (pm == null) {
            finish();
            return;
        }
        packageName = packageInfo.packageName;
        final String fpPkgVerName = packageInfo.versionName;
        final int fpPkgVerCode = packageInfo.versionCode;
        // For a package already in the container, the title shows the installed and new version
        // names. The button label comes from comparing version codes: equal gives hs, installed
        // older gives hx, and installed newer gives ht. For example, installed code 5 against file
        // code 7 gives hx.
        if (appPackageInfo != null) {
            PackageInfo pkgInfo;
            pkgInfo = appPackageInfo.getPackageInfo(0);
            if(pkgInfo == null){

                finish();
                return;
            }

            String orgVerName = pkgInfo.versionName;
            int orgVerCode = pkgInfo.versionCode;
            String appName = pkgInfo.applicationInfo.loadLabel(pm).toString();

            actionButtonLabel = getResources().getString(orgVerCode==fpPkgVerCode? R.string.hs: orgVerCode<fpPkgVerCode? R.string.hx: R.string.ht);
            titleText = getResources().getString(R.string.gf, orgVerName, fpPkgVerName);

        } else {
            // For a new package, the title shows its package name and the button gets the g1
            // label.
            titleText = getResources().getString(R.string.ge, packageName);
            actionButtonLabel = getResources().getString(R.string.g1);
        }

        messageView.setText(titleText);
        cancelButton.setText(cancelButtonLabel);
        actionButton.setText(actionButtonLabel);
        // The lambda below needs an effectively final copy, because packagePath is assigned inside
        // a try block.
        final String finalPackagePath = packagePath;
        cancelButton.setOnClickListener(view -> this.onCancelClicked(view));
        actionButton.setOnClickListener(view -> this.startInstall(finalPackagePath, view));
    }

    private void onCancelClicked(View view) {
        finish();
    }

    /**
     * The message and cancel button are hidden and the action button is disabled, so the install
     * cannot be started twice. The install runs as a TaskRunner task. A returned result goes to
     * showInstallStatus, and a thrown error goes to showError.
     */
    private void startInstall(final String pkgPath, View view) {

        loadingIndicator.setVisibility(View.VISIBLE);
        messageView.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);
        actionButton.setEnabled(false);

        TaskRunner.get().when(() -> {
            return installPackage(pkgPath);

        }).done(result->this.showInstallStatus(result)).fail(e->this.showError(e));
    }

    private static RemoteInstallResult installPackage(String pkgFile) {

        // The flag value is passed to VirtualCore unchanged.
        return VirtualCore.get().installPackage(pkgFile, 0x4);
    }

    /**
     * The cancel button's text carries the outcome: g2 on success, or g5 formatted with
     * result.message on failure. Every button set here only closes the screen.
     */
    private void showInstallStatus(RemoteInstallResult result) {

        messageView.setVisibility(View.GONE);
        statusText.setVisibility(View.VISIBLE);
        statusText.setText(getResources().getString(R.string.ad));
        loadingIndicator.setVisibility(View.GONE);
        actionButton.setVisibility(View.VISIBLE);
        actionButton.setEnabled(true);
        actionButton.setText(R.string.g3);
        actionButton.setOnClickListener(view -> this.onDoneClicked(view));
        cancelButton.setVisibility(View.VISIBLE);
        cancelButton.setEnabled(true);
        cancelButton.setText(result.success ? getResources().getString(R.string.g2) : getResources().getString(R.string.g5, result.message));
        cancelButton.setOnClickListener(view -> this.onOpenClicked(view));
    }

    private void onDoneClicked(View view) {
        finish();
    }


    private void onOpenClicked(View view) {
        finish();
    }

    /**
     * A null exception message becomes an empty string before formatting. The re-enabled action
     * button becomes an OK button that closes the screen.
     */
    private void showError(Throwable e) {
        String errMsg;
        errMsg = e.getMessage();
        errMsg = errMsg==null?"":errMsg;
        statusText.setVisibility(View.VISIBLE);
        statusText.setText(getResources().getString(R.string.g5, errMsg));
        actionButton.setEnabled(true);
        loadingIndicator.setVisibility(View.GONE);
        actionButton.setText(android.R.string.ok);
        actionButton.setOnClickListener(view->this.onErrorOkClicked(view));
    }

    private void onErrorOkClicked(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with ActivityTracker.track in onCreate, so the tracker drops this instance when it
        // is destroyed.
        ActivityTracker.untrack(this);
    }

    //fragment
    class TitlePagerAdapter extends FragmentStatePagerAdapter {
        // 页卡标题集合
        private  String[] titles = new String[]{"","","","","","","","","","","","","",""};
        /**
         * pageKeys is indexed by the same position as titles. getCount uses titles.length, so both
         * arrays must stay the same length, or getItem throws for the extra positions.
         */
        private String[] pageKeys = new String[]{"","","","","","","","","","","","","",""};

        public TitlePagerAdapter(FragmentManager fm) {
            super(fm);

        }
        //显示相应的页面，position代表第几项
        @Override
        public Fragment getItem(int position) {
            // FragmentStatePagerAdapter calls this whenever a page has no live fragment, so each
            // call must build a new fragment.
            return CpuAdFragment.newInstance(pageKeys[position]);
        }

        @Override
        public int getCount() {

            return titles.length;
        }


        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }

}
