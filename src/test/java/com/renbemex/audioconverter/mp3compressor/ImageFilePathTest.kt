/*
 * Checks ImageFilePath.getPath for each branch it takes: a file Uri, a plain content Uri, an
 * external-storage document and a media document. A fake provider stands in for MediaStore and
 * answers every data-column query with "/data" plus the Uri's path, so each expected path shows
 * which row was asked for. Document Uris are only treated as such once a documents provider is
 * registered for their authority.
 */
package com.renbemex.audioconverter.mp3compressor

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.content.pm.ProviderInfo
import android.content.pm.ResolveInfo
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ImageFilePathTest {

    /** Answers the MediaStore data column with a path made from the asked row's Uri path. */
    class MediaProvider : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<String>?, selection: String?,
                           selectionArgs: Array<String>?, sortOrder: String?): Cursor =
            MatrixCursor(arrayOf(MediaStore.MediaColumns.DATA)).apply { addRow(arrayOf("/data" + uri.path)) }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?) = 0
    }

    private val app = RuntimeEnvironment.getApplication()

    private fun registerDocumentsProvider(authority: String) {
        val info = ResolveInfo().apply {
            providerInfo = ProviderInfo().apply { this.authority = authority; packageName = authority; name = "Documents" }
        }
        // DocumentsContract.isDocumentUri checks that the authority belongs to a provider
        // answering PROVIDER_INTERFACE. Without this, the Uri would fall through to the content
        // branch.
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(DocumentsContract.PROVIDER_INTERFACE), info)
    }

    @Test
    fun eachKindOfUriResolvesToItsFilePath() {
        Robolectric.setupContentProvider(MediaProvider::class.java, MediaStore.AUTHORITY)
        val external = "com.android.externalstorage.documents"
        val media = "com.android.providers.media.documents"
        registerDocumentsProvider(external)
        registerDocumentsProvider(media)

        assertEquals("/sdcard/Music/a.mp3", ImageFilePath.getPath(app, Uri.parse("file:///sdcard/Music/a.mp3")))
        assertEquals("/data/external/audio/media/7",
            ImageFilePath.getPath(app, Uri.parse("content://media/external/audio/media/7")))
        assertEquals("${Environment.getExternalStorageDirectory()}/Music/b.mp3",
            ImageFilePath.getPath(app, DocumentsContract.buildDocumentUri(external, "primary:Music/b.mp3")))
        // The audio prefix picks the audio table, and row id 42 is appended to its Uri before the
        // query.
        assertEquals("/data" + MediaStore.Audio.Media.EXTERNAL_CONTENT_URI.path + "/42",
            ImageFilePath.getPath(app, DocumentsContract.buildDocumentUri(media, "audio:42")))
    }
}
