/*
 * Shows an alarm screen that vibrates, plays a clock sound and displays a memo's title and content
 * in a dialog. onCreate starts the vibration and sound and reads the memo from the intent's
 * bundle. onResume shows the dialog, whose OK button dismisses it and finishes the activity.
 * onDestroy stops both the vibration and the sound. The two static factories build the intents
 * that open this screen.
 */
package apache.rio.pets.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import apache.rio.pets.R;
import apache.rio.pets.model.entity.MemoModel;

import com.common.nicedialog.BaseNiceDialog;
import com.common.nicedialog.NiceDialog;
import com.common.nicedialog.ViewConvertListener;
import com.google.gson.Gson;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import dialogs.DialogViewHolder;
import com.custom.record.helper.AudioPlayer;

public final class AlarmLandingPageActivity extends AppCompatActivity {

  public Vibrator vibrator;
  public MemoModel memo;
  private void stopSound() {
    AudioPlayer.stop();
  }

  private void playSound() {
    AudioPlayer.play(this, R.raw.clock);
  }
  public void startVibration() {
     vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

    // Entries alternate wait and vibrate in milliseconds: wait 100, buzz 1000, wait 100, buzz 500,
    // wait 100, buzz 1000, for a 2800 ms cycle. Repeat index 0 loops from the start until cancel
    // is called.
    long[] pattern = {100, 1000, 100, 500, 100, 1000};
    // Vibrate indefinitely
    vibrator.vibrate(pattern, 0);
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    // The window flag is set before super.onCreate, letting the content extend under the system
    // bars on KitKat and later.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }
    super.onCreate(savedInstanceState);

    startVibration();
    playSound();
    // Reads the "bundle_extra" bundle that createAlarmIntent adds. The memo is parsed with
    // Gson, so the stored string must be MemoModel JSON. Without the bundle (createClearTopIntent)
    // or if parsing is skipped, memo stays null and the dialog shows no title or message.
    Bundle bundle = getIntent().getBundleExtra("bundle_extra");
    String memoJson = bundle == null ? null : bundle.getString("alarm_key");
    if (!StringUtils.isEmpty(memoJson)) {
      memo = new Gson().fromJson(memoJson, MemoModel.class);
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // The vibrator field is set in onCreate through startVibration, so it is present by the time
    // the activity is destroyed.
    vibrator.cancel();
    stopSound();
  }

  /**
   * Carries no bundle; with CLEAR_TOP an existing instance is brought to the front and activities
   * above it are removed.
   */
  public static Intent createClearTopIntent(Context context) {
    Intent clearTopIntent = new Intent(context, AlarmLandingPageActivity.class);
    clearTopIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    return clearTopIntent;
  }

  public static Intent createAlarmIntent(Context context, MemoModel model) {
    Intent alarmIntent = new Intent(context, AlarmLandingPageActivity.class);
    Bundle bundle = new Bundle();
    bundle.putString("alarm_key", model.toString());
    alarmIntent.putExtra("bundle_extra", bundle);
    // NEW_TASK lets the intent be started from a context that is not an activity.
    alarmIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    return alarmIntent;
  }

  @Override
  public void onResume() {
    super.onResume();
    NiceDialog.init()
            .setLayoutId(R.layout.fragment_alarm_landing_page)
            .setConvertListener(
                    new ViewConvertListener() {
                      @Override
                      public void convertView(DialogViewHolder holder, BaseNiceDialog dialog) {
                        if (memo != null) {
                          holder.setText(R.id.dialog_title, memo.getTitle());
                          holder.setText(R.id.dialog_message, memo.getSubTitle());

                        }
                        holder.setOnClickListener(R.id.ok, new View.OnClickListener() {
                                  @Override
                                  public void onClick(View view) {
                                    dialog.dismiss();
                                    finish();
                                  }
                                });
                      }
                    })
            .setOutCancel(false)
            .setWidth(SizeUtils.px2dp(getResources().getDimension(R.dimen.x660)))
            .show(getSupportFragmentManager());
  }
}
