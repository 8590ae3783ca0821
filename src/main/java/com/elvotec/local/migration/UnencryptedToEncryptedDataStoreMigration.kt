/*
 * Moves preferences from an older unencrypted DataStore file under filesDir/datastore into the
 * store this migration is attached to. DataStore calls shouldMigrate, then migrate, then cleanUp.
 * If reading the old file fails, migrationFailed is set so cleanUp keeps that file; otherwise
 * cleanUp deletes it and the emptied folder.
 */
package com.elvotec.local.migration

import android.content.Context
import androidx.datastore.core.DataMigration
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.PreferencesSerializer
import java.io.FileInputStream
import okio.buffer
import okio.source
import timber.log.Timber

class UnencryptedToEncryptedDataStoreMigration(
    private val context: Context,
    private val oldDataStoreName: String = "settings.preferences_pb",
) : DataMigration<Preferences> {
    private val logger = Timber.tag("UnencryptedToEncryptedDataStoreMigration")
    private var migrationFailed = false

    override suspend fun shouldMigrate(currentData: Preferences): Boolean {
        val oldFile = context.filesDir.resolve("datastore/$oldDataStoreName")
        // Migration needs an empty current store, so existing data is never replaced. Once cleanUp
        // has removed the file, this returns false.
        val should = oldFile.exists() && currentData.asMap().isEmpty()
        if (should) {
            logger.d("Migration needed from ${oldFile.absolutePath}")
        }
        return should
    }

    override suspend fun migrate(currentData: Preferences): Preferences {
        return try {
            val oldFile = context.filesDir.resolve("datastore/$oldDataStoreName")
            if (!oldFile.exists()) {
                logger.w("Old file doesn't exist")
                // Returns the store unchanged without setting migrationFailed, so cleanUp still
                // runs its deletion checks.
                return currentData
            }

            logger.d("Starting migration from ${oldFile.absolutePath}")

            // The old file's contents replace currentData entirely rather than being merged with
            // it.
            val preferences = FileInputStream(oldFile).use { inputStream ->
                PreferencesSerializer.readFrom(inputStream.source().buffer())
            }
            logger.d("Migrated ${preferences.asMap().size} preferences")
            preferences
        } catch (e: Exception) {
            logger.w(e, "Failed to migrate")
            // Makes cleanUp skip deletion, so the old data stays on disk for a later attempt.
            migrationFailed = true
            currentData
        }
    }

    override suspend fun cleanUp() {
        if (migrationFailed) return
        try {
            val oldFile = context.filesDir.resolve("datastore/$oldDataStoreName")
            if (oldFile.exists()) {
                val deleted = oldFile.delete()
                if (deleted) {
                    logger.d("Deleted old unencrypted file")
                } else {
                    logger.w("Failed to delete old file")
                }
            }

            val oldFolder = context.filesDir.resolve("datastore")
            // listFiles returns null on an I/O error or a non-directory, and the == true check
            // keeps the folder in that case.
            if (oldFolder.exists() && oldFolder.listFiles()?.isEmpty() == true) {
                oldFolder.delete()
            }

        } catch (e: Exception) {
            logger.e(e, "Error during cleanup")
        }
    }
}
