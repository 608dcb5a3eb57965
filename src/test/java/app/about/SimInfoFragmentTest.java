/*
 * Sets TelephonyManager values through its shadow, opens the SIM page and checks each row,
 * including the fallbacks for empty values. telephony must run first in every test, because it
 * launches the activity and fills the activity and tm fields the rest of the test uses. Values set
 * before open are read when the page is built. Signal-strength changes made afterwards reach the
 * page that is already shown. The IP row comes from the test machine's own interfaces, so its
 * expected text is rebuilt with firstAddress.
 */
package app.about;

import static app.about.AboutTabs.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.telephony.TelephonyManager;
import com.allerel.cpuhardwareinfopro.MainActivity;
import com.allerel.cpuhardwareinfopro.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.CellSignalStrengthGsmBuilder;
import org.robolectric.shadows.CellSignalStrengthLteBuilder;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.SignalStrengthBuilder;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SimInfoFragmentTest {

    /**
     * Set by telephony; null until it runs.
     */
    private MainActivity activity;
    private ShadowTelephonyManager tm;

    private void telephony(String operator, String serial, String country, String line1, boolean roaming) {
        activity = launch();
        tm = shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE));
        tm.setNetworkOperatorName(operator);
        tm.setSimSerialNumber(serial);
        tm.setSimCountryIso(country);
        tm.setLine1Number(line1);
        tm.setIsNetworkRoaming(roaming);
    }

    @Test
    public void showsSimValuesAndOwnIpAddresses() throws Exception {
        telephony("Vodafone", "8949100000000000017", "de", "+4917012345678", true);
        SimInfoFragment f = open(activity, 8, SimInfoFragment.class);

        // The operator name is shown upper-cased.
        assertEquals("VODAFONE", text(f, R.id.textSIMOperator));
        assertEquals("8949100000000000017", text(f, R.id.textSIMSerial));
        assertEquals("de", text(f, R.id.textSIMCountry));
        assertEquals("+4917012345678", text(f, R.id.textSIMPhoneNumber));
        assertEquals(activity.getString(R.string.roamingyes), text(f, R.id.textSIMRoaming));
        // The page lists the first non-loopback IPv4 address, then the first IPv6 one, each tagged
        // with its family.
        assertEquals(firstAddress(true) + " (IPv4)\n" + firstAddress(false) + " (IPv6)",
                text(f, R.id.textSIMIpaddress));

        tm.setSignalStrength(SignalStrengthBuilder.newBuilder().setCellSignalStrengths(Collections.singletonList(
                CellSignalStrengthGsmBuilder.newBuilder().setRssi(-83).build())).build());
        // An RSSI of -83 dBm gives ASU (-83 + 113) / 2 = 15 by the GSM conversion.
        assertEquals("-83 dBm  15 asu", text(f, R.id.textSIMSignal));
        // On LTE the GSM strength is 99, GSM's "unknown".
        tm.setSignalStrength(SignalStrengthBuilder.newBuilder().setCellSignalStrengths(Collections.singletonList(
                CellSignalStrengthLteBuilder.newBuilder().setRsrp(-95).build())).build());
        assertEquals(activity.getString(R.string.unKnown), text(f, R.id.textSIMSignal));
    }

    @Test
    public void emptySimShowsNoSimUnknownAndNumberFallsBackToViberAccount() {
        telephony("", "", "", "", false);
        // Line1 is empty, so the number row falls back to the name of the Viber account added
        // here.
        shadowOf(AccountManager.get(activity)).addAccount(new Account("viber-user", "com.viber.voip"));
        SimInfoFragment f = open(activity, 8, SimInfoFragment.class);

        // An empty operator name reads as no SIM, while the empty serial and country show unknown.
        assertEquals(activity.getString(R.string.nosim), text(f, R.id.textSIMOperator));
        assertEquals(activity.getString(R.string.unKnown), text(f, R.id.textSIMSerial));
        assertEquals(activity.getString(R.string.unKnown), text(f, R.id.textSIMCountry));
        assertEquals("viber-user", text(f, R.id.textSIMPhoneNumber));
        assertEquals(activity.getString(R.string.roamingno), text(f, R.id.textSIMRoaming));
    }

    /** The machine's first non-loopback address of the family, "" when it has none. */
    private static String firstAddress(boolean ipv4) throws Exception {
        for (NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces())) {
            for (InetAddress addr : Collections.list(intf.getInetAddresses())) {
                // The instanceof result is compared with ipv4, so the same loop serves both
                // families.
                if (!addr.isLoopbackAddress() && (addr instanceof Inet4Address) == ipv4) return addr.getHostAddress();
            }
        }
        return "";
    }
}
