package com.ralvelor.nfclib.desfire;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;
import com.ralvelor.nfclib.exceptions.InvalidResponseLengthException;
import com.ralvelor.nfclib.exceptions.UsageException;

/**
 * EV3 variant of the EV2 card; record clearing and file creation work with EV3 file settings.
 */
class DESFireEV3 extends DESFireEV2 implements IDESFireEV3 {

    // Counters stepped on every call to pick between equivalent code paths
    private static int stateTwo = 1;
    private static int stateOne;

    @Override
    public void clearRecordFile(int fileNum) {
        try{this.stateOne=(this.stateTwo + 7) % 128;

        	DESFireEV3File.EV3FileSettings settings = getDESFireEV3FileSettings(fileNum);

        // Unreadable settings raise UsageException instead of sending a clear command.
        if(null == settings)
        {
            // exception messages are stored encoded and decoded on demand
            Object[] message = new Object[1];
            decodeString(40 - Long.signum(android.os.Process.getElapsedCpuTime()), (char) View.getDefaultSize(0, 0),
                    TextUtils.getOffsetAfter("", 0) + 3792, message);
            throw new UsageException(((String) message[0]).intern());
        }
        else
        {
        	DESFireEV3File.EV3FileType type = settings.type;
            // Only cyclic and linear record files can be cleared; any other type raises
            // UsageException before a command is sent.
            if (type != DESFireEV3File.EV3FileType.RecordCyclic && type != DESFireEV3File.EV3FileType.RecordLinear) {
                Object[] message = new Object[1];
                decodeString(TextUtils.getOffsetBefore("", 0) + 45, (char) View.resolveSize(0, 0),
                        Color.alpha(0) + 3831, message);
                throw new UsageException(((String) message[0]).intern());
            }
            // Communication mode comes from the file's own settings, so the clear uses the same
            // protection the file was created with.
            clearRecordFile(fileNum, getCorrectCommunicationSettingsApplied(settings, (byte) -21));

        }}catch(ArrayIndexOutOfBoundsException e){
        	Object[] message = new Object[1];
    		decodeString(18 - TextUtils.lastIndexOf("", '0'), (char) (ViewConfiguration.getFadingEdgeLength() >> 16),
    		        603 - TextUtils.getOffsetAfter("", 0), message);
    		throw new InvalidResponseLengthException(((String) message[0]).intern());
    		
    	}
// Both counters stay within 0 to 127 because of the modulo.
this.stateTwo=(this.stateOne + 23) % 128;
    }
    
    @Override
    public void createApplication(byte[] applicationId,
            EV3ApplicationKeySettings keySettings, byte[] dfName,
            byte[] isoFileId) {
        int next = this.stateTwo + 43;
        this.stateOne = next % 128;

        if ( 0 != ( next % 2 ) )
        {
        	super.createApplication(applicationId, keySettings, dfName, isoFileId);
        	int trap = 69 / 0;
        }
        else {
          super.createApplication(applicationId, keySettings, dfName, isoFileId);
        }
        next = this.stateTwo + 43;
        this.stateOne = next % 128;
        if ( 0 != ( next % 2 ) )
        {
            throw null;
        }

    }

    @Override
    public void createFile(int fileNum, DESFireEV3File.EV3FileSettings settings) {
        int next = this.stateOne + 59;
        this.stateTwo = next % 128;

        try{if ( 0 == ( next % 2 ) )
        {
        	DESFireUtil.checkIfApplicationSelected(mSelectedApplication);
            // With SAI enabled the file number is remapped; the remapped value goes into the
            // command, while validation checks the caller's number.
            int iFileNumNew = DESFireUtil.updateKeyNumOrFileNumIfSAIEnabled(
                mSelectedApplication,iSAI, fileNum);
            ParameterValidator.validateNotNull(settings);
            ParameterValidator.validateFileNumber(fileNum);
            byte[] bBuffer = new byte[1];
            bBuffer[1]=(byte)iFileNumNew;
            createFileIntern(bBuffer,settings);
        }
        else {
        	DESFireUtil.checkIfApplicationSelected(mSelectedApplication);
            int iFileNumNew = DESFireUtil.updateKeyNumOrFileNumIfSAIEnabled(
                mSelectedApplication,iSAI, fileNum);
            ParameterValidator.validateNotNull(settings);
            ParameterValidator.validateFileNumber(fileNum);
            // The command carries the file number as its single leading byte.
            createFileIntern(new byte[]{(byte)iFileNumNew},settings);
        }
        return;
        }catch(ArrayIndexOutOfBoundsException e){
        	Object[] message = new Object[1];
    		decodeString(TextUtils.getOffsetBefore("", 0) + 39, (char) (ViewConfiguration.getJumpTapTimeout() >> 16),
    		        (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 911, message);
    		throw new InvalidResponseLengthException(((String) message[0]).intern());
    		
    	}
    }
}
