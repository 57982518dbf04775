/*
 * Handles the "ACTION_Appointment" broadcast. It decodes a Base64 "program" extra into a protobuf
 * ProgramChannel and cancels that appointment through AppointmentManager. It then rebroadcasts the
 * decoded bytes as "ACTION_Appointment_SHOW" so a listener can display the program.
 */
package com.qy.kktv.miaokan.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;

import api.live.ProgramOuterClass;

import app.main.core.base.helper.AppointmentManager;

public class AppointmentReceiver extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {
    if (TextUtils.equals(intent.getAction(), "ACTION_Appointment")) {
      if (intent.hasExtra("program")) {
        // A bad Base64 string or a failed protobuf parse ends up in the empty catch, so neither
        // the cancel nor the show broadcast happens.
        try {
          String base64 = intent.getStringExtra("program");
          byte[] data = Base64.decode(base64, Base64.DEFAULT);
          ProgramOuterClass.ProgramChannel programChannel = ProgramOuterClass.ProgramChannel.parseFrom(data);
          AppointmentManager.getInstance().cancelAppointment(programChannel);

          Intent showIntent = new Intent("ACTION_Appointment_SHOW");
          // The extra is sent as the raw byte array rather than the Base64 string, so listeners
          // must read it as bytes.
          showIntent.putExtra("program", data);
          context.sendBroadcast(showIntent);
        } catch (Exception e) {
        }
      }
    }
  }
}
