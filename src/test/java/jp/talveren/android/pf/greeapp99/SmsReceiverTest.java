/*
 * Tests how SmsReceiver picks a PIN out of incoming SMS. Raw SMS-DELIVER PDUs are built by hand
 * and delivered in one SMS_RECEIVED broadcast to a receiver that appends each found code to
 * mCodes. The expectations cover the default sender list, a non-digit code and a replaced sender
 * list set through smsSenderIds.
 */
package jp.talveren.android.pf.greeapp99;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Telephony;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import net.talveren.asdk.api.GreePlatform;
import net.talveren.asdk.core.auth.pincode.SmsReceiver;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class SmsReceiverTest extends AppTestBase {

  private final List<String> mCodes = new ArrayList<String>();

  @Test
  public void listedSenderAndPrefixGiveTheFourDigitsAfterIt() {
    receive(sms("PFAUTH", "Your PIN: 4821 (valid 10 min)"));
    assertEquals(List.of("4821"), mCodes);
  }

  @Test
  public void senderAndPrefixRules() {
    receive(sms("12345", "7390 is your code"), sms("12345", "PIN 1a34"), sms("OTHER", "PIN 5555"));
    // Of the three messages, only the digits from the default-listed numeric sender count. "1a34"
    // is not four digits, and "OTHER" is not listed by default.
    assertEquals(List.of("7390"), mCodes);

    mCodes.clear();
    // The option replaces the default list rather than adding to it, so PFAUTH is rejected
    // afterwards.
    GreePlatform.setOption("smsSenderIds", "[\"OTHER\",\"54321\"]");
    receive(sms("OTHER", "PIN 5555"), sms("54321", "6666"), sms("PFAUTH", "PIN 1234"));
    assertEquals(List.of("5555", "6666"), mCodes);
  }

  /** Registers a receiver with its own filter and delivers one SMS_RECEIVED broadcast of the PDUs. */
  private void receive(byte[]... pdus) {
    Context context = RuntimeEnvironment.getApplication();
    // A new receiver per call collects codes into the shared mCodes through its callback.
    SmsReceiver receiver = new SmsReceiver(mCodes::add);
    context.registerReceiver(receiver, receiver.getIntentFilter());
    Intent intent = new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
    intent.putExtra("pdus", (Object[]) pdus);
    intent.putExtra("format", "3gpp");
    context.sendBroadcast(intent);
    // The broadcast is delivered on the main looper, so idling it runs onReceive before the
    // receiver is unregistered.
    shadowOf(Looper.getMainLooper()).idle();
    context.unregisterReceiver(receiver);
  }

  /** An SMS-DELIVER TPDU (no SMSC, GSM 7-bit text) from a numeric or alphanumeric sender. */
  private static byte[] sms(String sender, String body) {
    ByteArrayOutputStream pdu = new ByteArrayOutputStream();
    pdu.write(0x00); // no SMSC address
    pdu.write(0x04); // SMS-DELIVER, no more messages
    if (sender.matches("\\d+")) {
      // A numeric sender's length is its digit count, and the digits follow as swapped semi-octets
      // padded with F, for example "12345" becomes "12345F", then bytes 0x21, 0x43, 0xF5.
      pdu.write(sender.length());
      pdu.write(0x81);
      String digits = sender.length() % 2 == 0 ? sender : sender + "F";
      for (int i = 0; i < digits.length(); i += 2) {
        pdu.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
      }
    } else {
      // An alphanumeric sender's length counts the semi-octets of its packed septets, for example
      // "PFAUTH" is 6 × 7 = 42 bits, and (42 + 3) / 4 = 11.
      pdu.write((sender.length() * 7 + 3) / 4);
      pdu.write(0xD0);
      pdu.writeBytes(pack7(sender));
    }
    pdu.write(0x00); // protocol id
    pdu.write(0x00); // GSM 7-bit
    pdu.writeBytes(new byte[] {0x52, 0x21, 0x31, 0x21, 0x43, 0x65, 0x00}); // time stamp
    // For 7-bit text the length field counts characters (septets), not the packed bytes.
    pdu.write(body.length());
    pdu.writeBytes(pack7(body));
    return pdu.toByteArray();
  }

  /** Packs text of the GSM default alphabet's ASCII part into septets. */
  private static byte[] pack7(String text) {
    // Rounds up to whole bytes, for example 3 characters are 21 bits, so (21 + 7) / 8 = 3 bytes.
    byte[] out = new byte[(text.length() * 7 + 7) / 8];
    for (int i = 0; i < text.length(); i++) {
      int value = text.charAt(i) & 0x7f;
      int bit = i * 7;
      out[bit / 8] |= (byte) (value << (bit % 8));
      // A septet starting at bit offset 0 or 1 fits in its byte. Later offsets spill into the next
      // byte, for example "PIN" packs to 0xD0, 0xA4, 0x13.
      if (bit % 8 > 1) {
        out[bit / 8 + 1] |= (byte) (value >> (8 - bit % 8));
      }
    }
    return out;
  }
}
