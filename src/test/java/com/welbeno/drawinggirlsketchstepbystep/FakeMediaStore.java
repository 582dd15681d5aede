/*
 * Registers a content provider under the MediaStore authority whose state is a static id-to-path
 * table plus a list of URIs named in delete requests. insert stores a path and returns its id URI,
 * query looks ids up by path, and call records a delete request's URIs and returns a PendingIntent
 * for the page to launch. approve then deletes those files. Each test calls install first, because
 * the static state outlives any single provider instance.
 */
package com.welbeno.drawinggirlsketchstepbystep;

import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the system's MediaStore provider ("media"), which Robolectric lacks: rows looked
 * up or added by file path, and MediaStore.createDeleteRequest's request, which the test answers
 * as the user would in the system's dialog.
 */
public class FakeMediaStore extends ContentProvider {
    private static final Map<Long, String> rows = new HashMap<>();
    /**
     * Every URI from every delete request since the last install, in request order.
     */
    private static final List<Uri> requested = new ArrayList<>();

    static void install() {
        rows.clear();
        requested.clear();
        Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
    }

    /** The user allows the request: the system deletes the files, the page gets RESULT_OK. */
    static void approve() {
        // Each URI's trailing id is looked up in rows, so a URI maps to a file only if insert
        // produced it.
        for (Uri uri : requested) new File(rows.get(ContentUris.parseId(uri))).delete();
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        ClipData clip = extras.getParcelable("clip_data");
        for (int i = 0; i < clip.getItemCount(); i++) requested.add(clip.getItemAt(i).getUri());
        Bundle result = new Bundle();
        // The intent's action is the method name, so a test sees the launched request as an
        // activity started with that action.
        result.putParcelable("result", PendingIntent.getActivity(getContext(), 0,
                new Intent(method), PendingIntent.FLAG_IMMUTABLE));
        return result;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns._ID});
        for (Map.Entry<Long, String> row : rows.entrySet()) {
            // Only args[0] is matched, by exact path equality, and the selection text is ignored;
            // an unknown path gives an empty cursor.
            if (row.getValue().equals(args[0])) cursor.addRow(new Object[]{row.getKey()});
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Ids count up from the table's size: the first insert gets 1, the second 2.
        long id = rows.size() + 1;
        rows.put(id, values.getAsString(MediaStore.MediaColumns.DATA));
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
