/*
 * Shows a prompt for a booked program on a channel, or picks another dialog to show instead.
 * showDialog checks feature flags in order and pushes one of three dialogs through DialogStack,
 * and this class is shown only when neither flag branch applies. When shown, initViews checks the
 * channel, builds a message with the program name highlighted, and wires the two buttons.
 * Confirming broadcasts the serialized channel and dismisses; cancelling only dismisses.
 */
package app.ui.main.home.live.dialog;

import android.content.Intent;
import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import api.live.ProgramOuterClass;

import com.television.enthusiasts.R;

import app.core.ui.dialog.DialogStack;
import com.app.live.utils.FeatureFlags;
import app.common.base.BaseDialogFragment;
import app.tv.ui.fragment.databinding.FragmentAppointmentBinding;
import app.ui.main.content.widget.dialog.ProgramReminderDialog;
import tvapp.ui.main.live.player.dialog.AppointmentDialog;

public class AppointmentPlayDialog extends BaseDialogFragment<FragmentAppointmentBinding> {
    public static final String TAG = AppointmentPlayDialog.class.getName();

    /**
     * Set only by the constructor and not kept in fragment arguments, so a dialog the framework
     * re-creates through the no-arg constructor has it null, and initViews then dismisses it.
     */
    public final ProgramOuterClass.ProgramChannel channel;

    public AppointmentPlayDialog() {
        this(null);
    }

    public AppointmentPlayDialog(ProgramOuterClass.ProgramChannel channel) {
        this.channel = channel;
    }

    /**
     * Sends the channel as protobuf bytes under the "program" extra of a broadcast. A receiver
     * must register for the same action string and parse the bytes back into a ProgramChannel.
     */
    private void onPlayClicked(View view) {
        Intent intent = new Intent("ACTION_Appointment_PLAY");
        intent.putExtra("program", channel.toByteArray());
        view.getContext().sendBroadcast(intent);

        dismissAllowingStateLoss();
    }

    private void onCancelClicked(View view) {
        dismissAllowingStateLoss();
    }


    public static void showDialog(ProgramOuterClass.ProgramChannel channel, FragmentManager fragmentManager) {
        // The checks run in order, so when the first condition holds the download flag is never
        // consulted and AppointmentDialog wins over ProgramReminderDialog.
        if(FeatureFlags.isTimeShiftEnabled() || FeatureFlags.isNotSupported()){
            AppointmentDialog dialog = new AppointmentDialog(channel);
            DialogStack.show(dialog, fragmentManager, AppointmentDialog.TAG);
        }else if(FeatureFlags.isDownloadEnabled()){
            ProgramReminderDialog dialog = new ProgramReminderDialog(channel);
            DialogStack.show(dialog, fragmentManager, ProgramReminderDialog.TAG);
        }else{
            AppointmentPlayDialog dialog = new AppointmentPlayDialog(channel);
            DialogStack.show(dialog, fragmentManager, TAG);
        }
    }


    @Override
    public void initViews() {

        // TextUtils.isEmpty treats both a null and an empty ID as missing. Each of these cases
        // closes the dialog before any view is touched.
        if (channel == null || channel.getProgram() == null || TextUtils.isEmpty(channel.getChannelID())){
            this.dismissAllowingStateLoss();
            return;
        }

        ProgramOuterClass.Program program = channel.getProgram();
        Resources resources = getContext().getResources();
        int txtColor = resources.getColor(R.color.color_txt);
        String name = program.getName();
        String txt = String.format("\u60a8\u9884\u7ea6\u7684%s\u5373\u5c06\u5f00\u59cb\uff0c\u662f\u5426\u524d\u5f80\u89c2\u770b\uff1f",
                name);
        // the program name follows the four-character prefix of the message
        int from = 4;
        // The highlight covers exactly the program name: for a five-character name the span runs
        // from index 4 to 9, end exclusive.
        int to = from + name.length();

        SpannableString spannableString = new SpannableString(txt);
        spannableString.setSpan(new ForegroundColorSpan(txtColor), from, to, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        binding.appointmentTitle.setText(spannableString);

        // Focus starts on the confirm button, so pressing select without moving runs
        // onPlayClicked.
        binding.appointmentSure.requestFocus();
        binding.appointmentSure.setOnClickListener(this::onPlayClicked);
        binding.appointmentCancle.setOnClickListener(this::onCancelClicked);
    }

    @Override
    public FragmentAppointmentBinding createBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        return FragmentAppointmentBinding.inflate(inflater, container, false);
    }

    @Override
    public void initListeners() {

    }
}
