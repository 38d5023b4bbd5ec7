/*
 * Maps an Indian phone number to a state and an optional city, using a binary table copied from
 * the assets into the app's files directory. init must run first: it records that directory and
 * copies the asset once, remembered through a shared-preferences flag. getStateCity turns the
 * first four digits of a normalized number into an index, reads the 32-bit word holding that
 * entry, takes its 15-bit half and splits it into state and city indexes into IndianRegions. get
 * formats the result as "State, City", or as the state alone.
 */
package com.calrorix.sdk.location;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.calrorix.android.contacts.common.util.AssetsHelper;
import com.calrorix.sdk.yellow.util.SdkSharedPrefs;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import unnamed.IndianRegions;
import unnamed.PhoneNumbers;

public class IndianHomeLocation {

    private static File dataDir;

    public static void init(Context context) {
        // Set before the loaded check, so lookups work on runs where the copy is skipped.
        dataDir = context.getFilesDir();

        if (SdkSharedPrefs.isIndianSegmentDataLoaded(context)) {
            return;
        }

        File targetDir = context.getFilesDir();
        AssetsHelper.moveAssetsFile(context, "indian_num_segment.dat", targetDir.getAbsolutePath());

        // The flag is not cleared here; if the copied file is later removed, readSegment finds no
        // file and lookups return null.
        SdkSharedPrefs.setIndianSegmentDataLoaded(context, true);
    }

    public static String get(String phoneNumber) {
        String phone = PhoneNumbers.normalizePhoneNumber(phoneNumber);

        if (!PhoneNumbers.isValidPhoneNumber(phone)) {
            return "";
        }

        Pair<String,String> stateCity = getStateCity(phone);
        if (stateCity == null) {
            return "";
        }

        StringBuilder cityState = new StringBuilder(stateCity.first);
        if (!TextUtils.isEmpty(stateCity.second)){
            cityState.append(", ")
                    .append(stateCity.second);
        }

        return cityState.toString();
    }

    public static Pair<String, String> getStateCity(String phoneNumber) {
        String phone = PhoneNumbers.normalizePhoneNumber(phoneNumber);

        if (!PhoneNumbers.isValidPhoneNumber(phone)) {
            return null;
        }

        if (TextUtils.isEmpty(phone)) {
            return null;
        }

        if (dataDir == null || phone.length() < 10) {
            return null;
        }

        phone = phone.substring(0, 4);
        // Prefix 1000 maps to index 0, and two entries share each 4-byte word. Example: 9876543210
        // gives prefix 9876, index 8876 and word 4438 at byte offset 17752; since 8876 is even,
        // the high half is used.
        int index = Integer.parseInt(phone) - 1000;

        // 0x7fff is the value kept if reading throws.
        int cityState = 0x7fff;
        try {
            cityState = readSegment(index / 2);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // 0x3fffffff comes from readSegment when the data file is missing.
        if (cityState != 0x3fffffff) {
            // each stored int packs two 15-bit entries: even prefixes in the high half, odd in the low half
            if (index % 2 == 0) {
                cityState = cityState & 0x3fff8000;
                cityState = cityState >> 15;
            } else {
                cityState = cityState & 0x7fff;
            }

            // 0x7fff in either half marks a prefix with no data.
            if (cityState == 0x7fff) {
                return null;
            }

            return lookupStateCity(cityState);
        }

        return null;
    }

    // entry layout: state index above bit 9, city index in the low 9 bits (511 = no city)
    private static Pair<String, String> lookupStateCity(int stateCity) {
        // Example: entry 2565 gives city 2565 & 511 = 5 and state (2565 - 5) >> 9 = 5.
        int cityIndex = stateCity & 0x1ff;
        int stateIndex = (stateCity - cityIndex) >> 9;
        if (cityIndex == 511) {
            return Pair.create(IndianRegions.states[stateIndex], "");
        } else {
            return Pair.create(IndianRegions.states[stateIndex], IndianRegions.cities[stateIndex][cityIndex]);
        }
    }

    private static int readSegment(int index) throws IOException {
        File dataFile = new File(dataDir, "indian_num_segment.dat");
        if (!dataFile.exists()) {
            return 0x3fffffff;
        }

        RandomAccessFile raf = new RandomAccessFile(dataFile, "r");
        // readInt reads a big-endian 32-bit value; the file is opened and closed on every lookup.
        raf.seek(index * 4);

        int number = raf.readInt();
        raf.close();
        return number;
    }
}
