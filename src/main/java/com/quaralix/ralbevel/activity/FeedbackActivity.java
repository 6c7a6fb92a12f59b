/*
 * Shows the feedback page and, when send is pressed, gathers device and app details into a
 * '+'-joined string and hands it with the log files to DateUtils.sendEmail. The log is read from a
 * ralbevel folder on external storage when that is mounted, otherwise from the app's files
 * directory. Without a readable main log nothing is sent and a toast is shown instead.
 */
package com.quaralix.ralbevel.activity;

import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralbevel.support.DeviceManager;
import com.quaralix.ralbevel.R;
import com.quaralix.ralbevel.base.BaseActivity;
import com.quaralix.ralbevel.util2.DateUtils;
import com.quaralix.ralbevel.util2.DeviceInfo;
import com.quaralix.ralbevel.util2.SpUtils;
import com.quaralix.ralbevel.util2.ToastUtils;

import java.io.File;

public class FeedbackActivity extends BaseActivity
{
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.feedback_page);
    // Binding after setContentView lets the view binder find iv_back and btn_send in the inflated
    // layout.
    ButterKnife.bind(this);
  }

  @OnClick({R.id.iv_back, R.id.btn_send})
  public void onClick(View view)
  {
    int id = view.getId();
    // Any id other than btn_send returns early, and only iv_back also closes the page.
    if (id != R.id.btn_send)
    {
      if (id == R.id.iv_back)
        finish();
      return;
    }
    String logDir;
    if (Environment.getExternalStorageState().equals("mounted"))
      logDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "ralbevel" + File.separator;
    else
      logDir = getApplicationContext().getFilesDir().getAbsolutePath() + File.separator + "ralbevel" + File.separator;
    File logFile = new File(logDir + "ralbevel");
    File backupLogFile = new File(logDir + "ralbevel.bak");
    if ((!logFile.exists()) || (!logFile.canRead()))
    {
      ToastUtils.showToast(this, R.string.feedback_no_log);
      return;
    }
    StringBuilder info = new StringBuilder();
    String deviceName = SpUtils.getString(this, "sp_key_device_NAME", "");
    // The first part has no leading '+', and empty parts are skipped. A name "Band" with versions
    // "1.2" and "3.0" and the rest empty gives "Band+1.2+3.0", while an empty name makes the
    // string start with '+'.
    info.append(TextUtils.isEmpty(deviceName) ? "" : String.format("%s", deviceName));
    String deviceVersion = DeviceManager.versionName;
    info.append(TextUtils.isEmpty(deviceVersion) ? "" : String.format("+%s", deviceVersion));
    String appVersion = DateUtils.getAppVersion(this);
    info.append(TextUtils.isEmpty(appVersion) ? "" : String.format("+%s", appVersion));
    info.append(TextUtils.isEmpty(DeviceInfo.getModel()) ? "" : String.format("+%s", DeviceInfo.getModel()));
    info.append(TextUtils.isEmpty(DeviceInfo.getSystemVersion()) ? "" : String.format("+%s", DeviceInfo.getSystemVersion()));
    info.append(TextUtils.isEmpty(DeviceManager.getInstance().getMacAddress()) ? "" : String.format("+%s", DeviceManager.getInstance().getMacAddress()));
    String subject = "feedback:" + info.toString();
    String body = info.toString() + "\nMy band have a problem";
    // The backup log is attached only when it exists and is readable; otherwise the main log is
    // the only attachment, and all other arguments stay the same.
    if ((backupLogFile.exists()) && (backupLogFile.canRead()))
    {
      DateUtils.sendEmail(this, "support@mail.example", body, subject, "Choose Email Client", logFile, backupLogFile);
      return;
    }
    DateUtils.sendEmail(this, "support@mail.example", body, subject, "Choose Email Client", logFile);
  }
}
