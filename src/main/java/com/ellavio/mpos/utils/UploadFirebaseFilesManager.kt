/*
 * Uploads this device's daily tracing, config and QR code files from the app's Documents/App
 * Details folder to Firebase Storage under mPOS/<shop id>/, and manages an exact alarm that
 * broadcasts to AlarmReceiver. scheduleAlarm arms the alarm one hour ahead. Each upload that
 * succeeds prunes day-old files from the local folder and cancels that alarm. The alarm's
 * PendingIntent is rebuilt the same way each time, so the cancel matches the one that was
 * scheduled.
 */
package com.ellavio.mpos.utils

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.provider.Settings
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageReference
import java.io.File

class UploadFirebaseFilesManager(private val appContext: Context) {

    /**
     * The cancel only matches because createAlarmIntent rebuilds the same receiver, action and
     * request code that scheduleAlarm used.
     */
    private fun cancelAlarm() {
        if (getAlarmManager() != null) {
            getAlarmManager()?.cancel(createAlarmIntent())
        }
    }

    private fun deleteOldFiles(folder: File) {
        // delete files older than one day
        val currentTimestamp = System.currentTimeMillis()
        // listFiles returns null when the folder is missing or not a directory, and the !! then
        // throws.
        val allFiles = folder.listFiles()!!
        for (file in allFiles) {
            if (file.isDirectory) continue
            val timestamp = file.lastModified()
            // 86400000 ms is 24 hours. A file last modified 25 hours ago is deleted, and one from
            // 23 hours ago is kept.
            if (currentTimestamp - timestamp > 86400000L) {
                file.delete()
            }
        }
    }

    private fun getAlarmManager(): AlarmManager? {
        return appContext.getSystemService(Context.ALARM_SERVICE) as AlarmManager
    }

    private fun createAlarmIntent(): PendingIntent {
        val alarmIntent = Intent(appContext, AlarmReceiver::class.java)
        alarmIntent.action = "SET_APP_TRACING_ALARM"
        return PendingIntent.getBroadcast(
            appContext,
            777,
            alarmIntent,
            PendingIntent.FLAG_MUTABLE
        )
    }

    private fun uploadFile(fileName: String) {
        val storage: FirebaseStorage = FirebaseStorage.getInstance()
        val storageRef = storage.reference
        var folderLocation = appContext.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).toString()
        folderLocation += "/App Details"
        val filePath: Uri = Uri.fromFile(File("$folderLocation/$fileName"))
        // The remote folder comes from the decrypted "shopid" preference. The remote file name
        // reuses the local file name.
        val extraFolderLocation = Prefs.getDecryptedString("shopid")
        val ref: StorageReference =
            storageRef.child("mPOS/${extraFolderLocation}/${filePath.lastPathSegment}")
        val uploadTask = ref.putFile(filePath)
        // Only success is handled. Each of the three uploads that succeeds repeats the pruning and
        // the cancel.
        uploadTask.addOnSuccessListener {
            deleteOldFiles(File(folderLocation))
            cancelAlarm()
        }
    }

    fun scheduleAlarm() {
        val currentTimestamp = System.currentTimeMillis()
        val oneHourInMillis = 3600000L
        // 3600000 ms is one hour. RTC_WAKEUP uses wall-clock time and wakes the device when the
        // alarm fires.
        val futureTimestamp = currentTimestamp + oneHourInMillis
        val alarmManager = getAlarmManager()
        alarmManager?.setExact(AlarmManager.RTC_WAKEUP, futureTimestamp, createAlarmIntent())
    }

    fun uploadTracingFiles() {
        val androidId =
            Settings.Secure.getString(appContext.applicationContext.contentResolver, Settings.Secure.ANDROID_ID)
        // Names are the current date, then ANDROID_ID, then a suffix. The three uploads start
        // independently and finish asynchronously.
        uploadFile(DateUtils.getCurrentDate() + "_" + androidId + "_app_tracing.txt")
        uploadFile(DateUtils.getCurrentDate() + "_" + androidId + "_app_config.txt")
        uploadFile(DateUtils.getCurrentDate() + "_" + androidId + "_wsdl_qr_code.jpg")
    }
}
