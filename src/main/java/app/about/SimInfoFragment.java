/*
 * Fills a screen of phone, SIM and network details. onCreateView reads the active connection type,
 * the Wi-Fi BSSID and link speed, the wlan0 MAC address and the IP addresses once, while onStart
 * gates the telephony reads behind the READ_PHONE_STATE runtime permission. Once allowed,
 * loadImei, loadPhoneNumber and loadSimInfo fill their fields, with loadPhoneNumber falling back
 * to loadAccountName and then calling loadRoamingState. The TelephonyManager in tm and the
 * SignalListener in listener are shared: loadSimInfo registers the listener for signal updates,
 * onPause unregisters it, onResume registers it again, and each update is written into
 * text_signal. Nearly every step catches and logs its own exceptions, leaving a field unset or
 * showing a fallback string instead of failing the screen.
 */
package app.about;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.allerel.cpuhardwareinfopro.R;

import util.ErrorLogger;
import utils.IpAddressHelper;

import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The view fields are looked up once in onCreateView, and the load methods and the listener write
 * into them later. A load that runs before onCreateView meets null views and ends in its catch
 * blocks.
 */
public class SimInfoFragment extends Fragment {
    /**
     * Set in onCreateView and set again by loadPhoneNumber and loadSimInfo. onResume and onPause
     * call listen on whichever instance is stored, and a null there is caught and logged.
     */
    public TelephonyManager tm;
    public TextView label_imei, text_imei, text_operator, text_serialNumber, text_country, text_signal, text_roaming,
            text_networkType, text_ipaddress, text_phonenumber, text_Bssid_nm, text_Bssid_val, text_Mac_nm, text_Mac_val, text_link_nm, text_link_val;
    /**
     * Separator views that are made visible only when a BSSID is found. This class never hides
     * them again.
     */
    public View v10, v11, v12;
    /**
     * Stays null until loadPhoneNumber or loadSimInfo creates it. Later reloads keep the same
     * instance because both methods test for null first.
     */
    public SignalListener listener;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_sim, container, false);

        label_imei = (TextView) view.findViewById(R.id.labelImei);
        text_imei = (TextView) view.findViewById(R.id.textSIMImei);
        text_operator = (TextView) view.findViewById(R.id.textSIMOperator);
        text_serialNumber = (TextView) view.findViewById(R.id.textSIMSerial);
        text_country = (TextView) view.findViewById(R.id.textSIMCountry);
        text_signal = (TextView) view.findViewById(R.id.textSIMSignal);
        text_roaming = (TextView) view.findViewById(R.id.textSIMRoaming);
        text_networkType = (TextView) view.findViewById(R.id.textSIMNetwork);
        text_ipaddress = (TextView) view.findViewById(R.id.textSIMIpaddress);
        text_phonenumber = (TextView) view.findViewById(R.id.textSIMPhoneNumber);

        text_Bssid_nm=(TextView)view.findViewById(R.id.textWifiBssidNm);
        text_Bssid_val=(TextView)view.findViewById(R.id.textWifiBssidVal);
        text_Mac_nm=(TextView)view.findViewById(R.id.textWifiMacNm);
        text_Mac_val=(TextView)view.findViewById(R.id.textWifiMacVal);
        text_link_nm=(TextView)view.findViewById(R.id.textWifiLinkNm);
        text_link_val=(TextView)view.findViewById(R.id.textWifiLinkVal);

        text_phonenumber = (TextView) view.findViewById(R.id.textSIMPhoneNumber);

        v10=(View)view.findViewById(R.id.v10);
        v11=(View)view.findViewById(R.id.v11);
        v12=(View)view.findViewById(R.id.v12);
        // First assignment of the shared manager, so onResume has an instance even if the
        // permission-gated loads never run.
        tm = ((TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE));

        // Gets a value on every branch below, including the catch, so it is definitely assigned
        // when it is shown.
        String networkstring;
        Context context = getActivity();
        try {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            // A null active network (no connection at all) and one that is present but not
            // connected both take the networknotconnected branch.
            boolean isConnected = activeNetwork != null
                    && activeNetwork.isConnected();
            if (isConnected) {
                if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                    // getSSID usually returns the name wrapped in double quotes, so the label
                    // reads WiFi ("Home") with the quotes kept.
                    networkstring = "WiFi (" + wifiInfo.getSSID() + ")";
                } else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                    // The subtype picks the label; for example, NETWORK_TYPE_LTE gives "4G+ LTE
                    // (Mobile)". Any subtype not listed, including UNKNOWN, falls to the default
                    // text.
                    int networkSubtype = activeNetwork.getSubtype();
                    switch (networkSubtype) {
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                            networkstring = "2G 1xRTT (Mobile)";
                            break;
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                            networkstring = "2G CDMA (Mobile)";
                            break;
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                            networkstring = "2G EDGE (Mobile)";
                            break;
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                            networkstring = "3G EVDO_0 (Mobile)";
                            break;
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                            networkstring = "3G EVDO_A (Mobile)";
                            break;
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                            networkstring = "3G EVDO_B (Mobile)";
                            break;
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                            networkstring = "2G GPRS (Mobile)";
                            break;
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                            networkstring = "3G HSDPA (Mobile)";
                            break;
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                            networkstring = "3G HSPA (Mobile)";
                            break;
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                            networkstring = "3G HSUPA (Mobile)";
                            break;
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                            networkstring = "3G UMTS (Mobile)";
                            break;
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                            networkstring = "3G  EHRDP(Mobile)";
                            break;
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                            networkstring = "3G HSPAP (Mobile)";
                            break;
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                            networkstring = "2G IDEN (Mobile)";
                            break;
                        case TelephonyManager.NETWORK_TYPE_LTE:
                            networkstring = "4G+ LTE (Mobile)";
                            break;
                        case TelephonyManager.NETWORK_TYPE_NR:
                            networkstring = "5G+ NR (Mobile)";
                            break;
                        case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                        default:
                            networkstring = "Mobile Network Not Connected";
                            break;
                    }
                } else {
                    // Reached for connected types other than Wi-Fi and mobile, such as Ethernet or
                    // a VPN.
                    networkstring = "Network Not Found";
                }
            } else {
                networkstring = getString(R.string.networknotconnected);
            }
        } catch (Exception e) {
            Log.e("IP Address", e.toString());
            // Any failure in the block, such as a null system service, replaces the whole label
            // with this text.
            networkstring = "Network Not Found";
        }

        // Read again, this time through the application context. The BSSID, MAC and link rows are
        // filled only when getBSSID is non-null, which happens only while the device is associated
        // with an access point.
        final WifiManager wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();

        if (wifiInfo.getBSSID() != null){
            text_Bssid_nm.setText(R.string.bssid);
            text_Bssid_val.setText(wifiInfo.getBSSID()); v10.setVisibility(View.VISIBLE);
            text_Mac_nm.setText(R.string.macaddress);
            text_Mac_val.setText(wifiInfo.getMacAddress()); v11.setVisibility(View.VISIBLE);
            text_link_nm.setText(R.string.linkspeed);
            // Link speed is reported in LINK_SPEED_UNITS, which is Mbps, so a speed of 72 shows
            // "72 Mbps".
            text_link_val.setText(Integer.toString(wifiInfo.getLinkSpeed()) + " " + WifiInfo.LINK_SPEED_UNITS); v12.setVisibility(View.VISIBLE);
        }

        text_networkType.setText(networkstring);

        // MAC address of the first "wlan0" interface; "Unavailable" when none is found or lookup fails
        String macAddress = "Unavailable";
        // Runs after the Wi-Fi block, so the MAC value taken from WifiInfo above is replaced by
        // this interface lookup, even when no BSSID was found.
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                if (intf.getName().equalsIgnoreCase("wlan0")) {
                    byte[] mac = intf.getHardwareAddress();
                    // A null hardware address shows an empty string rather than "Unavailable".
                    if (mac == null) {
                        macAddress = "";
                        break;
                    }

                    StringBuilder buf = new StringBuilder();
                    // Each byte prints as two uppercase hex digits and a colon, and Formatter
                    // treats a Byte as unsigned, so -1 prints FF. Six bytes give 18 characters,
                    // and the next line drops the trailing colon to leave 17, as in
                    // 0A:1B:2C:3D:4E:5F.
                    for (byte aMac : mac) buf.append(String.format("%02X:", aMac));
                    // The length check keeps a zero-length address from failing here, and that
                    // address ends up as an empty string.
                    if (buf.length() > 0) buf.deleteCharAt(buf.length() - 1);
                    macAddress = buf.toString();
                    break;
                }
            }
        } catch (Exception ignored) {
        }
        text_Mac_val.setText(macAddress);

        // The helper is called twice. true gives the address labelled IPv4 and false gives the one
        // labelled IPv6, which is appended on a second line.
        String ipAddress = IpAddressHelper.getIpAddress(true);
        text_ipaddress.setText(ipAddress + " (IPv4)");
        ipAddress = IpAddressHelper.getIpAddress(false);
        text_ipaddress.append("\n" + ipAddress + " (IPv6)");
        return view;
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Before Android 6.0, permissions are granted at install time, so the else branch loads
        // straight away without a prompt.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permission1 = getActivity().checkSelfPermission(android.Manifest.permission.READ_PHONE_STATE);
            final ArrayList<String> permissions = new ArrayList<>();

            // Only READ_PHONE_STATE is checked, so permissions holds at most that one entry.
            if (permission1 != PackageManager.PERMISSION_GRANTED) {
                permissions.add(android.Manifest.permission.READ_PHONE_STATE);
            } else {
                // loadPhoneNumber and loadSimInfo share one SignalListener, created by the first
                // of them, so loading again re-registers the listener that onResume() and onPause() act on.
                loadImei();
                loadPhoneNumber();
                loadSimInfo();
            }
            if (!permissions.isEmpty()) {
                AlertDialog.Builder ad = new AlertDialog.Builder(getActivity());
                ad.setTitle("Permission Needed");
                ad.setMessage("Please click on ALLOW on two permissions => Phone and Camera to view the details.");

                ad.setPositiveButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                try {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        // Request code 1 is the value that
                                        // onRequestPermissionsResult tests for. The user's answer
                                        // arrives there, not in this click handler.
                                        requestPermissions(permissions.toArray(new String[permissions.size()]), 1);
                                    }
                                } catch (OutOfMemoryError | SecurityException | IllegalStateException | ActivityNotFoundException | NullPointerException e) {
                                    Log.e("exception", e + "");
                                } catch (RuntimeException e) {
                                    Log.e("exception", e + "");
                                } catch (Exception e) {
                                    Log.e("exception", e + "");
                                }
                            }
                        });

                // Cancelling the prompt calls getActivity().finish() instead of showing the fragment with
                // empty fields.
                ad.setNegativeButton(android.R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                try {
                                    getActivity().finish();
                                } catch (OutOfMemoryError | SecurityException | IllegalStateException | ActivityNotFoundException | NullPointerException e) {
                                    ErrorLogger.logException(new StringBuilder(), e, "", "exception");
                                } catch (RuntimeException e) {
                                    ErrorLogger.logException(new StringBuilder(), e, "", "exception");
                                } catch (Exception e) {
                                    ErrorLogger.logException(new StringBuilder(), e, "", "exception");
                                }
                            }
                        });

                // Shown each time onStart runs while the permission is still missing, for example
                // on every return to the fragment.
                ad.create().show();
            }
        } else {
            loadImei();
            loadPhoneNumber();
            loadSimInfo();
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Each entry is handled on its own. A granted entry reloads all three groups, and a denied
        // entry calls getActivity().finish().
        if (requestCode == 1) {
            // grantResults is indexed with the permissions index, since the framework returns both
            // arrays at the same length. An empty result, as when the request is interrupted, runs
            // neither branch, so the fields stay unfilled.
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    loadImei();
                    loadPhoneNumber();
                    loadSimInfo();
                    System.out.println("Permissions --> Permission Granted: " + permissions[i]);
                } else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    getActivity().finish();
                    System.out.println("Permissions --> Permission Denied: " + permissions[i]);
                }
            }
        }
    }

    public final void loadImei() {
        try {
            // From API 29 on (above P), this row shows the Java VM version and name instead, and
            // its label is changed to match.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                label_imei.setText("JAVA VM");
                text_imei.setText(System.getProperty("java.vm.version") + " (" + System.getProperty("java.vm.name") + ")");
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Reads slots 0 and 1. Equal values are shown once, different values on two lines.
                // A null from slot 0 throws in equals, and the exception is logged with the field
                // left as it was.
                String meid = tm.getDeviceId(0);
                String imei = tm.getDeviceId(1);

                if (meid.equals(imei)) {
                    text_imei.setText(meid);
                } else {
                    text_imei.setText(meid + "\n" + imei);
                }
            } else {
                String imei = tm.getDeviceId();
                text_imei.setText(imei);
            }
        } catch (SecurityException | IllegalArgumentException | ActivityNotFoundException | NullPointerException e) {
            ErrorLogger.logException(new StringBuilder(), e, "", "exception");
        } catch (RuntimeException e) {
            ErrorLogger.logException(new StringBuilder(), e, "", "exception");
        } catch (Exception e) {
            ErrorLogger.logException(new StringBuilder(), e, "", "exception");
        }
    }

    /**
     * Fallback used when the line-1 number is empty: it scans every account on the device for one
     * fixed account type.
     */
    public final void loadAccountName() {
        try {
            Context context = getActivity();
            Account mAccountName[];
            AccountManager accountManager = AccountManager.get(context);

            mAccountName = accountManager.getAccounts();
            String AccName = "";
            int i, len = mAccountName.length;
            for (i = 0; i < len; i++) {
                Account account = mAccountName[i];
                if (account.type.equals("com.viber.voip")) {
                    // There is no break, so if several accounts match, the last one in getAccounts
                    // order is shown.
                    AccName = account.name;
                }
            }
            // AccName starts empty, so when no account matches, the unknown string is shown.
            if (AccName.equals("")) {
                text_phonenumber.setText(getString(R.string.unKnown));
            } else {
                text_phonenumber.setText(AccName);
            }
        } catch (SecurityException | IllegalArgumentException | ActivityNotFoundException | NullPointerException e) {
            ErrorLogger.logException(new StringBuilder(), e, "", "exception");
        } catch (RuntimeException e) {
            ErrorLogger.logException(new StringBuilder(), e, "", "exception");
        } catch (Exception e) {
            ErrorLogger.logException(new StringBuilder(), e, "", "exception");
        }
    }

    /**
     * Shows the line-1 number, or the account fallback when that number is empty, then fills the
     * roaming state.
     */
    public final void loadPhoneNumber() {
        try {
            if (listener == null) listener = new SignalListener();
            tm = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
            String phoneNumber = tm.getLine1Number();
            // A null number throws here and lands in the NullPointerException branch, which skips
            // the number but still fills roaming. An empty number goes to loadAccountName.
            if (phoneNumber.equals("")) {
                loadAccountName();
            } else {
                text_phonenumber.setText(phoneNumber);
            }
            loadRoamingState();
        } catch (NullPointerException e) {
            Log.e("Viber Err:", e + "");
            loadRoamingState();
        } catch (SecurityException | IllegalArgumentException | ActivityNotFoundException e) {
            // Other failures, such as a SecurityException from getLine1Number, skip
            // loadRoamingState, so the roaming field stays unset as well.
            ErrorLogger.logException(new StringBuilder(), e, "", "exception");
        } catch (RuntimeException e) {
            ErrorLogger.logException(new StringBuilder(), e, "", "exception");
        } catch (Exception e) {
            ErrorLogger.logException(new StringBuilder(), e, "", "exception");
        }
    }

    /**
     * Registers the signal listener, then fills operator, serial and country, each read in its own
     * try so that one failing read does not blank the other two.
     */
    public final void loadSimInfo() {
        try {
            if (listener == null) listener = new SignalListener();
            tm = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
            // The listener stays registered until onPause() unregisters it with LISTEN_NONE.
            tm.listen(listener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);

            try {
                String operator = tm.getNetworkOperatorName();
                // An empty operator name, as with no SIM or no service, shows nosim. Otherwise the
                // name is upper-cased, so "carrier" becomes "CARRIER".
                if (operator.equals("")) {
                    text_operator.setText(R.string.nosim);
                } else {
                    text_operator.setText(operator.toUpperCase());
                }
            } catch (NullPointerException e) {
                Log.e("SIM1 Err:", e + "");
                text_operator.setText(R.string.nosim);
            } catch (Exception e) {
                Log.e("exception", e + "");
                text_operator.setText(R.string.nosim);
            }

            try {
                // On recent Android versions this call can throw a SecurityException for ordinary
                // apps. The generic catch below turns that into the unknown text.
                String simCardNumber = tm.getSimSerialNumber();
                if (simCardNumber.equals("")) {
                    text_serialNumber.setText(R.string.unKnown);
                } else {
                    text_serialNumber.setText(simCardNumber);
                }
            } catch (NullPointerException e) {
                text_serialNumber.setText(R.string.unKnown);
            } catch (Exception e) {
                Log.e("exception", e + "");
                text_serialNumber.setText(R.string.unKnown);
            }

            try {
                String country = tm.getSimCountryIso();
                if (country.equals("")) {
                    text_country.setText(R.string.unKnown);

                } else {
                    text_country.setText(country);
                }
            } catch (NullPointerException e) {
                text_country.setText(R.string.unKnown);
            } catch (Exception e) {
                Log.e("exception", e + "");
                text_country.setText(R.string.unKnown);
            }
        } catch (NullPointerException e) {
            // Reached when getting the activity, the manager or the listen call fails before any
            // field is read, so all three fields get their fallback text together.
            Log.e("SIM2 Err:", e + "");
            text_operator.setText(R.string.nosim);
            text_serialNumber.setText(R.string.unKnown);
            text_country.setText(R.string.unKnown);
        } catch (SecurityException | IllegalArgumentException | ActivityNotFoundException e) {
            ErrorLogger.logException(new StringBuilder(), e, "", "exception");
        } catch (RuntimeException e) {
            ErrorLogger.logException(new StringBuilder(), e, "", "exception");
        } catch (Exception e) {
            ErrorLogger.logException(new StringBuilder(), e, "", "exception");
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Runs after onStart, so on first display the listener that loadSimInfo registered is
        // registered again here with the same flag.
        try {
            // Re-registers the same listener object that onPause() unregisters. If loadSimInfo has not
            // run, the failure is only logged.
            tm.listen(listener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
        } catch (NullPointerException | SecurityException | IllegalArgumentException | ActivityNotFoundException e) {
            ErrorLogger.logException(new StringBuilder(), e, "", "exception");
        } catch (RuntimeException e) {
            ErrorLogger.logException(new StringBuilder(), e, "", "exception");
        } catch (Exception e) {
            ErrorLogger.logException(new StringBuilder(), e, "", "exception");
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        try {
            // LISTEN_NONE stops every callback for this listener while the fragment is paused, so
            // text_signal is not updated in the background.
            tm.listen(listener, PhoneStateListener.LISTEN_NONE);
        } catch (NullPointerException | SecurityException | IllegalArgumentException | ActivityNotFoundException e) {
            ErrorLogger.logException(new StringBuilder(), e, "", "exception");
        } catch (RuntimeException e) {
            ErrorLogger.logException(new StringBuilder(), e, "", "exception");
        } catch (Exception e) {
            ErrorLogger.logException(new StringBuilder(), e, "", "exception");
        }
    }

    /**
     * Looks up its own TelephonyManager instead of using tm. isNetworkRoaming chooses between the
     * yes and no strings.
     */
    public final void loadRoamingState() {
        try {
            TelephonyManager manager;
            manager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
            if (manager.isNetworkRoaming()) {
                text_roaming.setText(R.string.roamingyes);
            } else {
                text_roaming.setText(R.string.roamingno);
            }
        } catch (SecurityException | IllegalArgumentException | ActivityNotFoundException | NullPointerException e) {
            ErrorLogger.logException(new StringBuilder(), e, "", "exception");
        } catch (RuntimeException e) {
            ErrorLogger.logException(new StringBuilder(), e, "", "exception");
        } catch (Exception e) {
            ErrorLogger.logException(new StringBuilder(), e, "", "exception");
        }
    }

    /**
     * Non-static inner class, so each callback writes straight into the enclosing fragment's
     * text_signal.
     */
    public final class SignalListener extends PhoneStateListener {
        @Override
        public final void onSignalStrengthsChanged(SignalStrength ss) {
            try {
                // Converts GSM ASU to dBm as 2 × ASU − 113. ASU 20 gives 40 − 113 = −73 dBm, and
                // the valid range 0 to 31 maps to −113 to −51 dBm.
                int signalLevel = ss.getGsmSignalStrength() * 2 - 113;//Gsm
                super.onSignalStrengthsChanged(ss);
                String asu = String.valueOf(ss.getGsmSignalStrength());
                // 99 is GSM's "unknown", as on an LTE or 5G network.
                if (ss.getGsmSignalStrength() == 99) {
                    text_signal.setText(R.string.unKnown);
                } else {
                    // Shows both forms, for example "-73 dBm  20 asu". With 99 the formula would
                    // give 85, which is why that value is checked first.
                    text_signal.setText(signalLevel + " dBm  " + asu + " asu");
                }
            } catch (SecurityException | IllegalArgumentException | ActivityNotFoundException | NullPointerException e) {
                Log.e("exception", e + "");
                // Any failure, including a null SignalStrength, shows the unknown text instead of
                // leaving a stale reading.
                text_signal.setText(R.string.unKnown);
            } catch (RuntimeException e) {
                Log.e("exception", e + "");
                text_signal.setText(R.string.unKnown);
            } catch (Exception e) {
                Log.e("exception", e + "");
                text_signal.setText(R.string.unKnown);
            }

        }
    }
}
