package com.elvotec.local

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Files the app keeps in its private storage; today only the user's avatar. The files live in
 * the app's files directory, so they go with the app data and need no permission.
 */
class RentLocalFilesManager(private val context: Context) {

    private val avatarFile: File
        get() = File(context.filesDir, AVATAR_FILE_NAME)

    /**
     * Replaces any stored avatar. PNG keeps the picture lossless, and the quality argument is
     * ignored for it.
     */
    suspend fun saveAvatar(bitmap: Bitmap) = withContext(Dispatchers.IO) {
        val tempFile = File(context.filesDir, "$AVATAR_FILE_NAME.tmp")
        try {
            tempFile.outputStream().use { output ->
                if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, output)) {
                    throw IOException("The avatar could not be encoded")
                }
                output.fd.sync()
            }
            if (!tempFile.renameTo(avatarFile)) {
                throw IOException("The avatar could not be stored")
            }
        } finally {
            tempFile.delete()
        }
    }

    /**
     * Null when no avatar was stored.
     */
    suspend fun loadAvatar(): Bitmap? = withContext(Dispatchers.IO) {
        avatarFile.takeIf { it.exists() }?.let { file ->
            BitmapFactory.decodeFile(file.absolutePath)
                ?: throw IOException("The stored avatar could not be decoded")
        }
    }

    /**
     * Deleting an avatar that is not there is not an error.
     */
    suspend fun deleteAvatar() = withContext(Dispatchers.IO) {
        val file = avatarFile
        if (file.exists() && !file.delete()) {
            throw IOException("The avatar could not be deleted")
        }
    }

    private companion object {
        const val AVATAR_FILE_NAME = "user_avatar.png"
    }
}
