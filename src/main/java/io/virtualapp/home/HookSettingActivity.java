/*
 * Shows the mock-location settings for one app inside the virtual environment, using the package
 * name and user id passed in by gotoHookSetting. The screen lets the user pick a location, switch
 * location changes on or off, launch the app, or unlock with an activation code. Location state is
 * kept in the default SharedPreferences under modify_switch, SELECT_LATITUDE, SELECT_LONGITUDE and
 * SELECT_ADDRESS. updateLocation reads it back on every onResume, so values saved while the user
 * was in LocationSelectActivity show up when they return. The activation code is derived from the
 * last four characters of ANDROID_ID, and success sets ACTIVE_FLAG.
 */
package io.virtualapp.home;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.lody.virtual.client.core.VirtualCore;

import io.virtualapp.R;
import io.virtualapp.base.BaseActivity;
import io.virtualapp.home.models.PackageAppData;
import io.virtualapp.home.repo.PackageAppDataStorage;
import io.virtualapp.utils.Utils;

public class HookSettingActivity extends BaseActivity {

    /**
     * Intent extra keys written by gotoHookSetting and read back in onCreate; both sides must use
     * the same constants.
     */
    private static final String PARAM_USER_ID = "user_id";
    private static final String PARAM_PACKAGE_NAME = "package_name";

    private PackageAppData appModel;
    private int userId;
    private ImageView appIconView;
    private TextView appNameView;
    private View openAppLayout;
    private Toolbar mToolbar;
    private TextView locationNameTextView;
    private Switch mSwitch;
    private View buyBtn;
    /**
     * Filled by updateLocation from the stored strings, and reset to 0.0 whenever no location is
     * active.
     */
    private double selectLatitude;
    private double selectLongitude;

    /**
     * Entry point for callers, which places the package name and user id into the extras that
     * onCreate expects.
     */
    public static void gotoHookSetting(Activity activity, String packageName, int userId) {
        Intent intent = new Intent(activity, HookSettingActivity.class);
        intent.putExtra(PARAM_PACKAGE_NAME, packageName);
        intent.putExtra(PARAM_USER_ID, userId);
        activity.startActivity(intent);
    }

    /**
     * Set once in onCreate and then shared by the picker launch, killApp, LoadingActivity and the
     * permission callback.
     */
    private String packageName;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hook_setting);
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setTitle(getString(R.string.hook_setting_title));
            Window window = getWindow();
            // The status bar is recoloured only when an action bar exists, because these lines sit
            // inside the null check.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.black));
        }
        packageName = getIntent().getStringExtra(PARAM_PACKAGE_NAME);
        // Falls back to user 0 when the extra is missing.
        userId = getIntent().getIntExtra(PARAM_USER_ID, 0);
        // acquire can return null for an unknown package, and the branch below handles that by
        // hiding the icon.
        appModel = PackageAppDataStorage.get().acquire(packageName);
        // If the coarse permission is missing, both location permissions are requested with
        // request code 0, and onRequestPermissionsResult opens the picker once either one is
        // granted.
        findViewById(R.id.location_layout).setOnClickListener(v -> {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(
                        this,
                        new String[] {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                        0);
            } else {
                LocationSelectActivity.gotoLocation(HookSettingActivity.this, packageName);
            }
        });
        locationNameTextView = findViewById(R.id.location_name);
        // The extra tip appears only for this one hard-coded package, compared case-insensitively.
        if(!TextUtils.isEmpty(packageName) && "com.tencent.mm".equalsIgnoreCase(packageName)){
            findViewById(R.id.tv_mm_tip).setVisibility(View.VISIBLE);
        }else{
            findViewById(R.id.tv_mm_tip).setVisibility(View.GONE);
        }
        appIconView = findViewById(R.id.app_icon);
        appNameView = findViewById(R.id.app_name);
        if (appModel != null) {
            appIconView.setVisibility(View.VISIBLE);
            appIconView.setImageDrawable(appModel.icon);
            appNameView.setText(appModel.name);
        } else {
            appIconView.setVisibility(View.GONE);
            // Fallback label used when no stored app data exists.
            appNameView.setText("打开应用");
        }
        openAppLayout = findViewById(R.id.open_app_layout);
        openAppLayout.setOnClickListener(v->{
            // Stops any running copy of the package for this user before LoadingActivity starts it
            // again.
            VirtualCore.get().killApp(packageName, userId);
            LoadingActivity.launch(HookSettingActivity.this, packageName, userId);
        });
        mSwitch = findViewById(R.id.modify_switch);
        // Turning the switch off clears the stored coordinates and address and writes
        // modify_switch false. Turning it on writes nothing here, so the label keeps its "not
        // simulated" text until a location is saved. Passing false keeps updateLocation from
        // calling setChecked from inside this listener.
        mSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if(!isChecked){
                PreferenceManager.getDefaultSharedPreferences(HookSettingActivity.this).edit().putString("SELECT_LATITUDE", "").apply();
                PreferenceManager.getDefaultSharedPreferences(HookSettingActivity.this).edit().putString("SELECT_LONGITUDE", "").apply();
                PreferenceManager.getDefaultSharedPreferences(HookSettingActivity.this).edit().putString("SELECT_ADDRESS", "").apply();
                PreferenceManager.getDefaultSharedPreferences(HookSettingActivity.this).edit().putBoolean("modify_switch", isChecked).apply();
            }
            updateLocation(false);
        });
        // The click fires after the checked state has changed, so isChecked is the new state; only
        // turning the switch on leads to the picker, through the same permission check as the
        // location row.
        mSwitch.setOnClickListener(v->{
            //需要进入选点
            if(mSwitch.isChecked()){
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(
                            this,
                            new String[] {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                            0);
                } else {
                    LocationSelectActivity.gotoLocation(HookSettingActivity.this, packageName);
                }
            }
        });
        buyBtn = findViewById(R.id.btn_buy);
        buyBtn.setOnClickListener(v->showPayDialog());
        findViewById(R.id.tv_mm_service).setOnClickListener(v-> {
            try {
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                if (cm != null) {
                    // Copies a fixed service id to the clipboard; any failure is only logged.
                    cm.setPrimaryClip(ClipData.newPlainText(null, "demo_service_id"));
                }
                Toast.makeText(HookSettingActivity.this, HookSettingActivity.this.getResources().getString(R.string.mm_service_copy_tip), Toast.LENGTH_SHORT).show();
            }catch (Throwable e){
                e.printStackTrace();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateLocation(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow simply closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * isSwitch decides whether the switch is overwritten from prefs. The address label appears
     * only when modify_switch is true and both coordinate strings are non-empty. For example,
     * true, "39.9", "116.4" and an empty address gives the unknown-road label and selectLatitude
     * 39.9. If parsing fails, the label is still set but both fields keep their previous values.
     */
    private void updateLocation(boolean isSwitch){
        boolean isModify = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("modify_switch", false);
        String latitude = PreferenceManager.getDefaultSharedPreferences(this).getString("SELECT_LATITUDE", "");
        String longitude = PreferenceManager.getDefaultSharedPreferences(this).getString("SELECT_LONGITUDE", "");
        if(isSwitch) {
            mSwitch.setChecked(isModify);
        }
        if(isModify && !TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)){
            String address = PreferenceManager.getDefaultSharedPreferences(this).getString("SELECT_ADDRESS", "");
            locationNameTextView.setText(TextUtils.isEmpty(address) ? "未知路段" : address);
            try {
                selectLatitude = Double.parseDouble(latitude);
                selectLongitude = Double.parseDouble(longitude);
            }catch (Exception e){
                e.printStackTrace();
            }
        }else{
            locationNameTextView.setText("未模拟");
            selectLatitude = 0.0d;
            selectLongitude = 0.0d;
        }
    }

    /**
     * Builds a three-button dialog. Positive opens a contact chooser, neutral only dismisses, and
     * negative asks for the activation code.
     */
    private void showPayDialog(){
        String machineCode = getMachineCode();
        AlertDialog mDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.alert_for_pay_title)
                .setMessage(getString(R.string.alert_for_pay_content, machineCode))
                .setPositiveButton(R.string.alert_for_pay_yes, (dialog, which) -> {
                    HookSettingActivity context = this;
                    // Item index 0 copies the service id to the clipboard, and index 1 opens a
                    // chat URI.
                    String[] funcs = {"微信客服", "QQ客服"};
                    AlertDialog dlg = new AlertDialog.Builder(this, R.style.Theme_AppCompat_DayNight_Dialog_Alert)
                            .setTitle(R.string.donate_choose_title)
                            .setItems(funcs, (dialog1, which1) -> {
                                dialog1.dismiss();
                                if(which1 == 0){
                                    try {
                                        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                                        if (cm != null) {
                                            cm.setPrimaryClip(ClipData.newPlainText(null, "demo_service_id"));
                                        }
                                        Toast.makeText(context, HookSettingActivity.this.getResources().getString(R.string.alert_for_wechat_tip), Toast.LENGTH_SHORT).show();
                                    }catch (Throwable e){
                                        e.printStackTrace();
                                        // If the clipboard copy throws, the id is shown in a
                                        // longer toast instead, so the user can still read it.
                                        Toast.makeText(context, HookSettingActivity.this.getResources().getString(R.string.alert_for_wechat_tip) + "demo_service_id", Toast.LENGTH_LONG).show();
                                    }
                                }else if(which1 == 1){
                                    // ACTION_VIEW on a custom scheme throws when no app handles
                                    // it, and the catch below then copies the number instead.
                                    String url = "mqqwpa://im/chat?chat_type=wpa&uin=10000001";
                                    try {
                                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                                    } catch (Throwable e) {
                                        try {
                                            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                                            if (cm != null) {
                                                cm.setPrimaryClip(ClipData.newPlainText(null, "10000002"));
                                            }
                                            Toast.makeText(context, HookSettingActivity.this.getResources().getString(R.string.alert_for_qq_tip, "10000002"), Toast.LENGTH_SHORT).show();
                                        }catch (Throwable e1){
                                            e1.printStackTrace();
                                        }
                                    }
                                }
                            }).create();
                    dlg.show();
                }).setNeutralButton(R.string.alert_for_pay_no, null)
                .setNegativeButton(R.string.alert_for_pay_active, (dialog, which) -> {
                    EditText editView = new EditText(HookSettingActivity.this);
                    new AlertDialog.Builder(this, R.style.Theme_AppCompat_DayNight_Dialog_Alert)
                            .setTitle(R.string.alert_for_code_title)
                            .setView(editView)
                            .setPositiveButton("确定", (dialogInterface, i) -> {
                                try {
                                    // Empty or whitespace-only input gets the empty-code toast.
                                    // Otherwise the input is compared case-insensitively with
                                    // getActiveCode, and a match stores ACTIVE_FLAG true.
                                    String buyCode = editView.getText().toString();
                                    if (TextUtils.isEmpty(buyCode) || TextUtils.isEmpty(buyCode.trim())) {
                                        Toast.makeText(HookSettingActivity.this, getString(R.string.alert_for_code_empty), Toast.LENGTH_SHORT).show();
                                    } else if (getActiveCode().equalsIgnoreCase(buyCode)) {
                                        PreferenceManager.getDefaultSharedPreferences(HookSettingActivity.this).edit().putBoolean("ACTIVE_FLAG", true).apply();
                                        Toast.makeText(HookSettingActivity.this, getString(R.string.alert_for_code_success), Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(HookSettingActivity.this, getString(R.string.alert_for_code_error), Toast.LENGTH_SHORT).show();
                                    }
                                } catch (Exception e) {
                                    Toast.makeText(HookSettingActivity.this, getString(R.string.alert_for_error), Toast.LENGTH_SHORT).show();
                                }
                            }).setNegativeButton("取消", null).show();
                }).create();
        // show is wrapped so that a failure to show the dialog is only logged.
        try {
            mDialog.show();
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * Reads ANDROID_ID and keeps only its last four characters; for example, "a1b2c3d4e5f6"
     * becomes "e5f6". An id of four or fewer characters is returned whole, and an empty or null id
     * returns null.
     */
    private String getMachineCode(){
        String code = Settings.System.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        if(TextUtils.isEmpty(code)){
            return null;
        }
        if(code.length() > 4) {
            code = code.substring(code.length() - 4, code.length());
        }
        return code;
    }

    /**
     * Appends "location" to the machine code, hashes it with Utils.md5 and keeps the last four
     * characters. For example, "e5f6location" is hashed, so the expected code depends only on
     * those four ANDROID_ID characters.
     */
    private String getActiveCode(){
        String machineCode = getMachineCode() + "location";
        String md5 = Utils.md5(machineCode);
        if(md5.length() > 4) {
            return md5.substring(md5.length() - 4, md5.length());
        }
        return md5;
    }

    private void updateActive(){
        boolean mmOpenFlag = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("MM_OPEN_FLAG", false);
        boolean activeFlag = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("ACTIVE_FLAG", false);
        boolean gpsModifyFlag = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("GPS_MODIFY_FLAG", false);
        // The buy button is visible only when MM_OPEN_FLAG and GPS_MODIFY_FLAG are both true and
        // ACTIVE_FLAG is false; every other combination hides it.
        if (!mmOpenFlag || (mmOpenFlag && !gpsModifyFlag) || (mmOpenFlag && activeFlag)){
            buyBtn.setVisibility(View.GONE);
        } else {
            buyBtn.setVisibility(View.VISIBLE);
        }
    }

    // 申请权限后的回调
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Both permission requests use code 0 and the code is not checked. The picker opens if any
        // one result is granted, for example coarse granted and fine denied.
        for (int r : grantResults) {
            if (r == PackageManager.PERMISSION_GRANTED) {
                LocationSelectActivity.gotoLocation(HookSettingActivity.this, packageName);
                break;
            }
        }
    }
}
