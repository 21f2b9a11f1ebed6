package com.ralvelor.nfclib.desfire;

import android.graphics.Color;
import android.graphics.PointF;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;
import com.ralvelor.nfclib.exceptions.UsageException;
import java.util.Arrays;

class ParameterValidator
{
    // Parity counters stepped on every call; they only steer the control flow.
    private static int apduExchange = 1;
    private static int getReader;

    static void validateDataFileType(MFPDESFireFile.FileSettings fileSettings)
    {
        int i = apduExchange + 113;
        getReader = i % 128;
        MFPDESFireFile.FileType fileType = fileSettings.fileType;
        MFPDESFireFile.FileType fileType2 = MFPDESFireFile.FileType.DATA_FILE;
        if (i % 2 != 0)
        {
            int k = 22 / 0;
        }
        if (fileType != fileType2)
        {
            int i1 = KeyEvent.normalizeMetaState(0) + 17;
            int i2 = MotionEvent.axisFromString("") + 1640;
            char c = (char) (52955 - (ViewConfiguration.getFadingEdgeLength() >> 16));
            Object[] os = new Object[1];
            decodeMessage(i1, i2, c, os);
            String s = ((String) os[0]).intern();
            throw new UsageException(s);
        }
        int k = getReader + 119;
        apduExchange = k % 128;
        if (k % 2 == 0)
        {
            throw null;
        }
    }

    static void validateDataForRecordFile(byte[] data)
    {
        int state = apduExchange;
        int i = state + 23;
        getReader = i % 128;
        if (i % 2 != 0)
        {
            int k = 11 / 0;
        }
        if (data == null)
        {
            float length = PointF.length(0.0F, 0.0F);
            int i1 = (length > 0.0F ? 1 : length == 0.0F ? 0 : -1) + 23;
            int i2 = (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 4184;
            long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
            char c = (char) ((globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) + 18768);
            Object[] os = new Object[1];
            decodeMessage(i1, i2, c, os);
            String s = ((String) os[0]).intern();
            throw new UsageException(s);
        }
        if (data.length == 0)
        {
            int i1 = View.resolveSizeAndState(0, 0, 0) + 39;
            long elapsedRealtime = SystemClock.elapsedRealtime();
            int i2 = (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 4206;
            char c = (char) ((byte) KeyEvent.getModifierMetaStateMask() + 1);
            Object[] os = new Object[1];
            decodeMessage(i1, i2, c, os);
            String s = ((String) os[0]).intern();
            throw new UsageException(s);
        }
        state += 43;
        getReader = state % 128;
        if (state % 2 != 0)
        {
            int k = 77 / 0;
        }
    }

    static void validateEV3CValueFileType(DESFireEV3CFile.EV3CFileSettings fileSettings)
    {
        getReader = (apduExchange + 121) % 128;
        if (fileSettings.type != DESFireEV3File.EV3FileType.Value)
        {
            int i = 44 - TextUtils.indexOf("", "", 0, 0);
            long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
            int j = 4141 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1);
            char c = (char) (ViewConfiguration.getMinimumFlingVelocity() >> 16);
            Object[] os = new Object[1];
            decodeMessage(i, j, c, os);
            String s = ((String) os[0]).intern();
            throw new UsageException(s);
        }
        getReader = (apduExchange + 89) % 128;
    }

    static void validateFileDFName(byte[] dfName)
    {
        int state = apduExchange;
        getReader = (state + 33) % 128;
        if (dfName == null || dfName.length == 0 || dfName.length > 16)
        {
            int i = View.MeasureSpec.makeMeasureSpec(0, 0) + 63;
            int j = 395 - View.resolveSizeAndState(0, 0, 0);
            char c = (char) ((ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 51700);
            Object[] os = new Object[1];
            decodeMessage(i, j, c, os);
            String s = ((String) os[0]).intern();
            throw new UsageException(s);
        }
        state += 23;
        getReader = state % 128;
    }

    static void validateFileIdentifier(byte[] fileId)
    {
        int i = getReader + 75;
        int k = i % 128;
        apduExchange = k;
        if (i % 2 == 0)
        {
            throw null;
        }
        if (fileId != null && fileId.length != 0)
        {
            k += 11;
            getReader = k % 128;
            if (fileId.length <= 2)
            {
                return;
            }
        }
        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
        int i1 = 23 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1);
        int i2 = 1616 - TextUtils.indexOf("", '0');
        char c = (char) ((ViewConfiguration.getEdgeSlop() >> 16) + 1339);
        Object[] os = new Object[1];
        decodeMessage(i1, i2, c, os);
        String s = ((String) os[0]).intern();
        throw new UsageException(s);
    }

    static void validateFileNumber(int i)
    {
        int k = (apduExchange + 97) % 128;
        getReader = k;
        if (i < 0 || i > 31)
        {
            int j = 32 - (ViewConfiguration.getFadingEdgeLength() >> 16);
            int l = 828 - TextUtils.lastIndexOf("", '0', 0);
            long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
            char c = (char) (1 - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1));
            Object[] os = new Object[1];
            decodeMessage(j, l, c, os);
            String s = ((String) os[0]).intern();
            throw new UsageException(s);
        }
        k += 85;
        apduExchange = k % 128;
        if (k % 2 == 0)
        {
            int m = 68 / 0;
        }
    }

    static void validateFileNumberForDESFire(int i)
    {
        int state = getReader;
        apduExchange = (state + 71) % 128;
        if (i < 0)
        {
            int j = MotionEvent.axisFromString("") + 33;
            int k = 828 - TextUtils.lastIndexOf("", '0', 0);
            long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
            char c = (char) ((currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1) - 1);
            Object[] os = new Object[1];
            decodeMessage(j, k, c, os);
            String s = ((String) os[0]).intern();
            throw new UsageException(s);
        }
        state += 115;
        apduExchange = state % 128;
        if (state % 2 == 0)
        {
            throw null;
        }
    }

    static void validateFileNumberForMFCMapping(int i)
    {
        int k = apduExchange + 99;
        int m = k % 128;
        getReader = m;
        int j;
        if (k % 2 != 0)
            j = 64;
        else
            j = 31;
        if (i > j)
        {
            long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
            int i1 = (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1) + 36;
            int i2 = TextUtils.getOffsetAfter("", 0) + 4713;
            char c = (char) (ViewConfiguration.getScrollBarFadeDuration() >> 16);
            Object[] os = new Object[1];
            decodeMessage(i1, i2, c, os);
            String s = ((String) os[0]).intern();
            throw new UsageException(s);
        }
        m += 47;
        apduExchange = m % 128;
        if (m % 2 == 0)
        {
            throw null;
        }
    }

    static void validateFileNumberForRecordFile(int i)
    {
        int k = (getReader + 93) % 128;
        apduExchange = k;
        if (i > 31)
        {
            int j = (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 63;
            long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
            int l = 3381 - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1);
            char c = (char) (10004 - AndroidCharacter.getMirror('0'));
            Object[] os = new Object[1];
            decodeMessage(j, l, c, os);
            String s = ((String) os[0]).intern();
            throw new UsageException(s);
        }
        k += 9;
        getReader = k % 128;
        if (k % 2 != 0)
        {
            throw null;
        }
    }

    static void validateFileNumberRangeForDESFire(int i)
    {
        int k = (getReader + 81) % 128;
        apduExchange = k;
        if ((i & 0x7f) > 31)
        {
            long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
            int j = 62 - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1);
            int l = 3380 - ExpandableListView.getPackedPositionChild(0L);
            char c = (char) ((ViewConfiguration.getFadingEdgeLength() >> 16) + 9956);
            Object[] os = new Object[1];
            decodeMessage(j, l, c, os);
            String s = ((String) os[0]).intern();
            throw new UsageException(s);
        }
        k += 115;
        getReader = k % 128;
        if (k % 2 != 0)
        {
            throw null;
        }
    }

    static void validateFileRenamingConfiguration(FileRenamingConfigurationStructure structure)
    {
        int i = getReader + 77;
        apduExchange = i % 128;
        if (i % 2 == 0)
        {
            int k = 21 / 0;
        }
        if (structure == null)
        {
            int i1 = 51 - (ViewConfiguration.getTapTimeout() >> 16);
            int i2 = 1706 - TextUtils.getOffsetAfter("", 0);
            char c = (char) (KeyEvent.normalizeMetaState(0) + 41577);
            Object[] os = new Object[1];
            decodeMessage(i1, i2, c, os);
            String s = ((String) os[0]).intern();
            throw new UsageException(s);
        }
        // Both numbers of the first file have to be given.
        boolean firstFileNumbersValid = (structure.getFirstFileOldNumber() != -1 || structure.getFirstFileNewNumber() == -1)
                && (structure.getFirstFileNewNumber() != -1 || structure.getFirstFileOldNumber() == -1);
        if (firstFileNumbersValid && structure.getFirstFileNewNumber() == -1)
        {
            int k = apduExchange + 95;
            getReader = k % 128;
            if (k % 2 != 0)
            {
                structure.getFirstFileOldNumber();
                int m = 24 / 0;
            }
            if (structure.getFirstFileOldNumber() == -1)
            {
                firstFileNumbersValid = false;
            }
        }
        if (!firstFileNumbersValid)
        {
            int i1 = Color.argb(0, 0, 0, 0) + 73;
            long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
            int i2 = 1757 - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1);
            char c = (char) (Color.green(0) + 12912);
            Object[] os = new Object[1];
            decodeMessage(i1, i2, c, os);
            String s = ((String) os[0]).intern();
            throw new UsageException(s);
        }
        if (structure.getFirstFileOldNumber() < 0 || structure.getFirstFileOldNumber() > 31)
        {
            int i1 = 43 - Color.red(0);
            int i2 = Color.argb(0, 0, 0, 0) + 1830;
            long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
            char c = (char) ((packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 24876);
            Object[] os = new Object[1];
            decodeMessage(i1, i2, c, os);
            String s = ((String) os[0]).intern();
            throw new UsageException(s);
        }
        if (structure.getFirstFileNewNumber() < 0 || structure.getFirstFileNewNumber() > 31)
        {
            int i1 = (ViewConfiguration.getTapTimeout() >> 16) + 43;
            long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
            int i2 = 1872 - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1);
            char c = (char) (TextUtils.indexOf("", '0', 0, 0) + 51358);
            Object[] os = new Object[1];
            decodeMessage(i1, i2, c, os);
            String s = ((String) os[0]).intern();
            throw new UsageException(s);
        }
        // The numbers of the second file are given together or not at all.
        boolean secondFileNumbersValid = structure.getSecondFileOldNumber() != -1 || structure.getSecondFileNewNumber() == -1;
        if (secondFileNumbersValid && structure.getSecondFileNewNumber() == -1)
        {
            getReader = (apduExchange + 105) % 128;
            if (structure.getSecondFileOldNumber() != -1)
            {
                secondFileNumbersValid = false;
            }
        }
        if (!secondFileNumbersValid)
        {
            int i1 = View.MeasureSpec.getMode(0) + 74;
            int i2 = (ViewConfiguration.getDoubleTapTimeout() >> 16) + 1916;
            char c = (char) (ViewConfiguration.getPressedStateDuration() >> 16);
            Object[] os = new Object[1];
            decodeMessage(i1, i2, c, os);
            String s = ((String) os[0]).intern();
            throw new UsageException(s);
        }
        if (structure.getSecondFileOldNumber() != -1)
        {
            apduExchange = (getReader + 121) % 128;
            if (structure.getSecondFileOldNumber() < 0 || structure.getSecondFileOldNumber() > 31)
            {
                float maxVolume = AudioTrack.getMaxVolume();
                int i1 = (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 43;
                float minVolume = AudioTrack.getMinVolume();
                int i2 = (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 1990;
                char c = (char) TextUtils.indexOf("", "", 0);
                Object[] os = new Object[1];
                decodeMessage(i1, i2, c, os);
                String s = ((String) os[0]).intern();
                throw new UsageException(s);
            }
        }
        if (structure.getSecondFileNewNumber() != -1)
        {
            int k = getReader + 107;
            apduExchange = k % 128;
            if (k % 2 == 0)
            {
                structure.getSecondFileNewNumber();
                int m = 83 / 0;
            }
            if (structure.getSecondFileNewNumber() < 0 || structure.getSecondFileNewNumber() > 31)
            {
                int i1 = 44 - View.MeasureSpec.getMode(0);
                float scrollFriction = ViewConfiguration.getScrollFriction();
                int i2 = 2035 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1);
                long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                char c = (char) ((packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1) + 57597);
                Object[] os = new Object[1];
                decodeMessage(i1, i2, c, os);
                String s = ((String) os[0]).intern();
                throw new UsageException(s);
            }
        }
        if (structure.getFirstFileNewID() != null && structure.getFirstFileNewID().length != 2)
        {
            int i1 = View.resolveSize(0, 0) + 76;
            int i2 = 2078 - (ViewConfiguration.getWindowTouchSlop() >> 8);
            char c = (char) (-1 - (byte) KeyEvent.getModifierMetaStateMask());
            Object[] os = new Object[1];
            decodeMessage(i1, i2, c, os);
            String s = ((String) os[0]).intern();
            throw new UsageException(s);
        }
        if (structure.getFirstFileNewID() != null)
        {
            // Reserved identifiers are rejected.
            boolean reserved = Arrays.equals(structure.getFirstFileNewID(), new byte[]{0, 0})
                    || Arrays.equals(structure.getFirstFileNewID(), new byte[]{})
                    || Arrays.equals(structure.getFirstFileNewID(), new byte[]{});
            if (!reserved)
            {
                int k = apduExchange + 39;
                getReader = k % 128;
                if (k % 2 != 0)
                {
                    Arrays.equals(structure.getFirstFileNewID(), new byte[]{-1, -1});
                    throw null;
                }
                reserved = Arrays.equals(structure.getFirstFileNewID(), new byte[]{-1, -1});
            }
            if (reserved)
            {
                long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                int i1 = (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 64;
                int i2 = 2154 - (ViewConfiguration.getDoubleTapTimeout() >> 16);
                char c = (char) (-1 - TextUtils.lastIndexOf("", '0', 0));
                Object[] os = new Object[1];
                decodeMessage(i1, i2, c, os);
                String s = ((String) os[0]).intern();
                throw new UsageException(s);
            }
        }
        if (structure.getSecondFileNewID() != null && structure.getFirstFileNewID() == null)
        {
            int i1 = 70 - Color.blue(0);
            int i2 = 2218 - TextUtils.lastIndexOf("", '0');
            char c = (char) (30200 - (ViewConfiguration.getKeyRepeatDelay() >> 16));
            Object[] os = new Object[1];
            decodeMessage(i1, i2, c, os);
            String s = ((String) os[0]).intern();
            throw new UsageException(s);
        }
        if (structure.getFirstFileNewID() != null && structure.getSecondFileOldNumber() != -1
                && structure.getSecondFileNewNumber() != -1)
        {
            int k = getReader + 101;
            apduExchange = k % 128;
            if (k % 2 == 0)
            {
                structure.getSecondFileNewID();
                int m = 17 / 0;
            }
            if (structure.getSecondFileNewID() == null)
            {
                int i1 = 69 - TextUtils.indexOf("", '0', 0);
                int i2 = 2218 - android.os.Process.getGidForName("");
                char c = (char) (30200 - (ViewConfiguration.getDoubleTapTimeout() >> 16));
                Object[] os = new Object[1];
                decodeMessage(i1, i2, c, os);
                String s = ((String) os[0]).intern();
                throw new UsageException(s);
            }
        }
        if (structure.getSecondFileNewID() != null && structure.getSecondFileNewID().length != 2)
        {
            int i1 = 77 - (ViewConfiguration.getScrollDefaultDelay() >> 16);
            int i2 = 2289 - KeyEvent.getDeadChar(0, 0);
            char c = (char) (ExpandableListView.getPackedPositionChild(0L) + 55848);
            Object[] os = new Object[1];
            decodeMessage(i1, i2, c, os);
            String s = ((String) os[0]).intern();
            throw new UsageException(s);
        }
        if (structure.getSecondFileNewID() != null)
        {
            // Reserved identifiers are rejected.
            boolean reserved = Arrays.equals(structure.getSecondFileNewID(), new byte[]{0, 0})
                    || Arrays.equals(structure.getSecondFileNewID(), new byte[]{});
            if (!reserved)
            {
                apduExchange = (getReader + 87) % 128;
                reserved = Arrays.equals(structure.getSecondFileNewID(), new byte[]{})
                        || Arrays.equals(structure.getSecondFileNewID(), new byte[]{-1, -1});
            }
            if (reserved)
            {
                int i1 = 66 - (ViewConfiguration.getJumpTapTimeout() >> 16);
                int i2 = 2366 - Gravity.getAbsoluteGravity(0, 0);
                char c = (char) (ViewConfiguration.getEdgeSlop() >> 16);
                Object[] os = new Object[1];
                decodeMessage(i1, i2, c, os);
                String s = ((String) os[0]).intern();
                throw new UsageException(s);
            }
        }
    }

    static void validateFileRenamingConfigurationStructure(FileRenamingConfigurationStructure structure)
    {
        int state = getReader;
        int i = state + 9;
        apduExchange = i % 128;
        if (i % 2 == 0)
        {
            throw null;
        }
        if (structure == null)
        {
            int i1 = 56 - View.getDefaultSize(0, 0);
            int i2 = (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 3233;
            char c = (char) (MotionEvent.axisFromString("") + 15779);
            Object[] os = new Object[1];
            decodeMessage(i1, i2, c, os);
            String s = ((String) os[0]).intern();
            throw new UsageException(s);
        }
        state += 21;
        apduExchange = state % 128;
        if (state % 2 == 0)
        {
            throw null;
        }
    }

}
