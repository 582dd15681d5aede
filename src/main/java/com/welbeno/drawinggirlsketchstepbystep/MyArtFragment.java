/*
 * Shows the app's saved coloring pictures as a two-column grid, opens one for preview on tap, and
 * lets the user select several and delete them. loadImages scans the folder on a background task,
 * then swaps in two parallel lists (paths and selection flags, indexed by grid position) and
 * attaches a fresh adapter. Selection mode has no field of its own: it is read from the visibility
 * and tag of static views on MyArtPage (selectLayout, selectView, selectAllView). On Android 11
 * and later, deletion goes through a system MediaStore delete request that ends in
 * onActivityResult with code 102; older versions delete the files directly. The refresh and
 * selection methods use recyclerView, emptyView and the lists, so they rely on onCreateView having
 * run first.
 */
package com.welbeno.drawinggirlsketchstepbystep;

import static android.app.Activity.RESULT_OK;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.welbeno.drawinggirlsketchstepbystep.utils.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MyArtFragment extends Fragment {
    View rootView;
    TextView emptyView;
    Context context;
    RecyclerView recyclerView;
    ArrayList<String> imagePaths;  // Stores paths of all images
    ArrayList<Boolean> selectedFlags;  // Tracks which images are selected
    /**
     * Number of true entries in selectedFlags. onItemClick, toggleSelectAll and enterSelectionMode
     * keep it in step; it is never recounted from the list. updateSelectAllIcon compares it with
     * the list size.
     */
    int selectedCount = 0;

    /**
     * Tap debounce for opening the preview: a tap within 500 ms of the previous open is dropped
     * while clickPending is set.
     */
    private long lastClickTime = 0;
    private boolean clickPending = false;

    /**
     * Asks the system to show its own confirmation for deleting these MediaStore items, and
     * reports the outcome to the activity under request code 102. With an empty list, or below API
     * 30, nothing is launched, so no result arrives and selection mode stays on; a failed send is
     * likewise silent.
     */
    private void requestMediaDelete(List<Uri> uriList) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !uriList.isEmpty()) {
            PendingIntent pendingIntent = MediaStore.createDeleteRequest(getActivity().getContentResolver(), uriList);
            try {
                getActivity().startIntentSenderForResult(pendingIntent.getIntentSender(), 102, null, 0, 0, 0);
            } catch (IntentSender.SendIntentException e) {
            }
        }
    }

    /**
     * Tag "1" means everything is selected, and toggleSelectAll reads this tag to decide its
     * direction. With 3 images, a count of 3 gives "1" and the checked icon, while 2 gives "0". An
     * empty list with a count of 0 also counts as all selected.
     */
    private void updateSelectAllIcon() {
        if (selectedCount == selectedFlags.size()) {
            MyArtPage.selectAllView.setTag("1");
            MyArtPage.selectAllView.setImageResource(R.drawable.ic_chk_1);
        } else {
            MyArtPage.selectAllView.setTag("0");
            MyArtPage.selectAllView.setImageResource(R.drawable.ic_chk_0);
        }
    }

    @SuppressLint("StaticFieldLeak")
    public void loadImages() {
        new AsyncTask<Void, Void, Void>() {
            ArrayList<String> newPaths;
            ArrayList<Boolean> newFlags;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // New lists are filled in the background; the attached adapter keeps reading the
                // old ones until onPostExecute hands these over on the main thread.
                newPaths = new ArrayList<>();
                newFlags = new ArrayList<>();
            }

            @Override
            protected Void doInBackground(Void... voids) {
                // If the folder does not exist, both lists stay empty and onPostExecute shows the
                // empty view.
                String appStoragePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + Environment.DIRECTORY_PICTURES;
                File appStorageDir = new File(appStoragePath, getString(R.string.app_name) + File.separator + "Coloring");
                if (!appStorageDir.exists()) {
                    return null;
                }

                // listFiles returns null when the path exists but cannot be listed as a directory;
                // the lists then stay empty too.
                File[] files = appStorageDir.listFiles();
                if (files == null) {
                    return null;
                }
                // Each entry adds one path and one false flag, so the two lists always have equal
                // length. Every directory entry is included, not only image files.
                for (File file : files) {
                    newPaths.add(file.getAbsolutePath());
                    newFlags.add(false);  // Initialize all as unselected
                }

                // Sort images by path
                Collections.sort(newPaths, new Comparator<String>() {
                    @Override
                    public int compare(String p1, String p2) {
                        // Plain lexical order, not numeric. Reversed, "a/2.png" comes before
                        // "a/10.png" because '2' > '1'. Only the paths are reordered, which is
                        // harmless since every flag is still false.
                        return p1.compareTo(p2);  // Compare file paths
                    }
                });

                // Reverse the list into descending order
                Collections.reverse(newPaths);

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // Replacing the lists drops any earlier selection.
                imagePaths = newPaths;
                selectedFlags = newFlags;
                if (imagePaths.size() == 0) {
                    // The selectView change is posted with a delay, while the grid and empty views
                    // switch at once.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            MyArtPage.selectView.setVisibility(View.GONE);
                        }
                    }, 200);
                    recyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            MyArtPage.selectView.setVisibility(View.VISIBLE);
                        }
                    }, 100);
                    emptyView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }
                // A new adapter is set on every load instead of notifying the old one. The adapter
                // reads the fragment's current list fields whenever it binds.
                recyclerView.setAdapter(new GalleryAdapter());
            }
        }.execute();
    }

    /**
     * Finds the MediaStore row whose DATA column equals the file's absolute path and builds its
     * content URI from _ID; for example, id 42 gives EXTERNAL_CONTENT_URI/42. If no row matches
     * and the file exists, it inserts a row for that path and returns the new URI. A missing file
     * gives null, and deleteSelected then skips it.
     */
    public Uri getMediaStoreUri(Context context, File file) {
        String filePath = file.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);

        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id);
        } else {
            if (cursor != null) {
                cursor.close();
            }
            if (file.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    /**
     * Clears every flag and leaves selection mode, then shows the grid or the empty view from the
     * lists already loaded, without rescanning. It only loads when no load has finished yet. Both
     * branches do the same work, apart from hiding selectLayout.
     */
    public void refreshGrid() {
        if (selectedFlags != null) {
            for (int i = 0; i < selectedFlags.size(); i++) {
                selectedFlags.set(i, false);
            }
        }

        if (MyArtPage.selectLayout.getVisibility() == View.VISIBLE) {
            MyArtPage.selectLayout.setVisibility(View.GONE);
            // imagePaths and selectedFlags are assigned together in onPostExecute, so a null in
            // either means no load has completed.
            if (selectedFlags == null) {
                loadImages();
                return;
            }
            if (!imagePaths.isEmpty()) {
                MyArtPage.selectView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                try {
                    recyclerView.setVisibility(View.VISIBLE);
                    recyclerView.getAdapter().notifyDataSetChanged();
                } catch (Exception e) {
                }
            } else {
                MyArtPage.selectView.setVisibility(View.GONE);
                try {
                    recyclerView.setVisibility(View.GONE);
                } catch (Exception ignored) {
                }
                emptyView.setVisibility(View.VISIBLE);
            }
        } else {
            if (imagePaths == null) {
                loadImages();
                return;
            }
            if (!imagePaths.isEmpty()) {
                MyArtPage.selectView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                try {
                    recyclerView.setVisibility(View.VISIBLE);
                    recyclerView.getAdapter().notifyDataSetChanged();
                } catch (Exception e) {
                }
            } else {
                MyArtPage.selectView.setVisibility(View.GONE);
                try {
                    recyclerView.setVisibility(View.GONE);
                } catch (Exception ignored) {
                }
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Returns false when it consumed the call by leaving selection mode, and true when selection
     * mode was not showing. selectedCount is left as it is; enterSelectionMode resets it.
     */
    public boolean exitSelectionMode() {
        if (MyArtPage.selectLayout.getVisibility() == View.VISIBLE) {
            MyArtPage.selectLayout.setVisibility(View.GONE);
            MyArtPage.selectView.setVisibility(View.VISIBLE);
            for (int i = 0; i < selectedFlags.size(); i++) {
                selectedFlags.set(i, false);
            }
            recyclerView.getAdapter().notifyDataSetChanged();
            return false;
        }
        return true;
    }

    public void deleteSelected() {
        boolean noSelection = true;
        // Checks the flags themselves rather than selectedCount to decide whether anything is
        // selected.
        for (boolean selected : selectedFlags) {
            if (selected) {
                noSelection = false;
                break;
            }
        }

        if (noSelection) {
            Toast.makeText(context, "Please select a image", Toast.LENGTH_SHORT).show();
        } else {
            final AlertDialog.Builder builder = new AlertDialog.Builder(context);
            // The plural wording depends on selectedCount, so it is only as accurate as that
            // counter.
            builder.setMessage("Are you sure you want to delete " + (selectedCount > 1 ? "all selected images?" : "image?"));
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    // Greater than Q means API 30 and up, the same condition requestMediaDelete
                    // checks. The reload here waits for the code-102 result instead of running at
                    // once.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                        List<Uri> uriList = new ArrayList<>();
                        for (int i = 0; i < selectedFlags.size(); i++) {
                            if (selectedFlags.get(i)) {
                                File imgFile = new File(imagePaths.get(i));
                                Uri uri = getMediaStoreUri(getActivity(), imgFile);
                                if (uri != null) uriList.add(uri);
                            }
                        }
                        requestMediaDelete(uriList);
                    } else {
                        // Before API 30 the files are removed directly and delete()'s result is
                        // ignored. The rescan in loadImages shows any file that survived.
                        for (int i = 0; i < selectedFlags.size(); i++) {
                            if (selectedFlags.get(i)) {
                                File file = new File(imagePaths.get(i));
                                file.delete();
                            }
                        }
                        Toast.makeText(context, "Deleted", Toast.LENGTH_SHORT).show();
                        exitSelectionMode();
                        loadImages();
                    }
                }
            });
            builder.setNegativeButton("No", null);
            builder.show();
        }
    }

    /**
     * Resets the count but leaves selectedFlags untouched. refreshGrid, exitSelectionMode and a
     * fresh load are what clear them.
     */
    public void enterSelectionMode() {
        MyArtPage.selectView.setVisibility(View.GONE);
        MyArtPage.selectLayout.setVisibility(View.VISIBLE);
        selectedCount = 0;
        updateSelectAllIcon();
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * When the tag is "0", every flag becomes true and the count becomes the list size; otherwise
     * both are cleared. For example, 4 images with tag "0" give a count of 4 and all flags true,
     * after which the tag becomes "1". The loop reads the tag, so updateSelectAllIcon must run
     * after it.
     */
    public void toggleSelectAll() {
        if (MyArtPage.selectAllView.getTag().toString().equals("0")) {
            selectedCount = imagePaths.size();
        } else {
            selectedCount = 0;
        }
        for (int i = 0; i < selectedFlags.size(); i++) {
            selectedFlags.set(i, MyArtPage.selectAllView.getTag().toString().equals("0"));
        }
        updateSelectAllIcon();
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 101 is the preview opened from onItemClick; a successful result triggers a rescan.
        if (resultCode == RESULT_OK && requestCode == 101) {
            loadImages();
        }
        if (requestCode == 102 && resultCode == RESULT_OK) {
            Toast.makeText(context, "Deleted", Toast.LENGTH_SHORT).show();
            exitSelectionMode();
            loadImages();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the toasts, dialogs, Glide loads and the grid's layout manager.
        this.context = context;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_my_art_coloring, container, false);
        emptyView = rootView.findViewById(R.id.tvEmpty);
        recyclerView = rootView.findViewById(R.id.rcColoring);
        // Two columns, matching the half-screen-width thumbnail height set in ItemViewHolder.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        loadImages();
        return rootView;
    }

    private class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ItemViewHolder> {
        @Override
        public int getItemCount() {
            return imagePaths.size();
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, @SuppressLint("RecyclerView") final int pos) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.cardMain.getLayoutParams();
            // Only the last cell gets a 6 dp bottom margin. Other positions reset it to 0, because
            // recycled holders keep the params they were given.
            params.bottomMargin = (pos == imagePaths.size() - 1 ? AppUtils.dpToPx(6) : 0);

            Glide.with(context).load(imagePaths.get(pos)).into(holder.thumbnail);

            holder.selectIcon.setVisibility(selectedFlags.get(pos) ? View.VISIBLE : View.GONE);

            // Captures pos at bind time; every change calls notifyDataSetChanged, which rebinds
            // and refreshes these listeners.
            holder.tapView.setOnClickListener(view -> onItemClick(pos, view));
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_art, parent, false));
        }

        /**
         * In selection mode a tap flips that position's flag and moves the count by one in the
         * same direction. Otherwise it opens PreviewPage with the path under "p1" and false under
         * "p3", using request code 101.
         */
        private void onItemClick(final int pos, View view) {
            if (MyArtPage.selectLayout.getVisibility() == View.VISIBLE) {
                selectedFlags.set(pos, !selectedFlags.get(pos));
                selectedCount = selectedFlags.get(pos) ? selectedCount + 1 : selectedCount - 1;
                updateSelectAllIcon();
                notifyDataSetChanged();
            } else {
                // Ignore repeated taps within 500 ms
                if (SystemClock.elapsedRealtime() - lastClickTime < 500) {
                    if (clickPending) return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                clickPending = true;

                Intent intent = new Intent(context, PreviewPage.class);
                intent.putExtra("p1", imagePaths.get(pos));
                intent.putExtra("p3", false);
                startActivityForResult(intent, 101);
            }
        }

        private class ItemViewHolder extends RecyclerView.ViewHolder {
            ImageView thumbnail, selectIcon, tapView;
            CardView cardMain;

            public ItemViewHolder(View itemView) {
                super(itemView);
                cardMain = itemView.findViewById(R.id.cardMain);
                thumbnail = itemView.findViewById(R.id.iv1);
                selectIcon = itemView.findViewById(R.id.ivSelect);
                tapView = itemView.findViewById(R.id.ivTap);
                // Half the screen width minus 12 dp; a 1080 px wide screen gives 540 px minus 12
                // dp in pixels. Using this as the height makes each tile roughly as tall as its
                // column is wide.
                int imgWidth = (MyArtFragment.this.getResources().getDisplayMetrics().widthPixels / 2) - AppUtils.dpToPx(12);
                thumbnail.getLayoutParams().height = imgWidth;
            }
        }
    }
}
