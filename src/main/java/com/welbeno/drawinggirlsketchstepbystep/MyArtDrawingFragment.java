/*
 * Shows the image files found in Pictures/<app name>/Drawing on external storage as a two-column
 * grid, sorted by path in descending order. Tapping an item opens a preview, or, in select mode,
 * marks it so the marked files can be deleted. Select mode is not held in this class: it is read
 * from the visibility of MyArtPage.selectLayout, a static view shared with the host page, which
 * also owns selectView and selectAllView. The lists filePaths and selected run in parallel by
 * index, are replaced together on each load, and are read directly by the inner adapter. A
 * confirmed delete and an OK result from the preview both end in loadImages, which rebuilds the
 * lists from disk.
 */
package com.welbeno.drawinggirlsketchstepbystep;

import static android.app.Activity.RESULT_OK;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.app.ProgressDialog;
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import java.util.List;

public class MyArtDrawingFragment extends Fragment{
    View rootView;
    Context context;
    RecyclerView recyclerView;
    TextView emptyView;
    /**
     * Number of true entries in selected. It picks the singular or plural delete message and
     * decides which select-all icon is shown.
     */
    int selectedCount = 0;
    /**
     * Together with clickPending, this skips a preview tap that comes within 500 ms of the last
     * preview opened.
     */
    private long lastClickTime = 0;
    private boolean clickPending = false;
    /**
     * Flag i belongs to filePaths entry i. Both lists are null until the first load finishes and
     * are always assigned as a pair.
     */
    ArrayList<Boolean> selected;
    ArrayList<String> filePaths;
    /**
     * Only runs on Android 11 (R) and above, with at least one address; else it does nothing. The
     * system shows its own consent dialog before anything is removed.
     */
    private void requestMediaDelete(List<Uri> fileUris) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !fileUris.isEmpty()) {
            PendingIntent pi = MediaStore.createDeleteRequest(getActivity().getContentResolver(), fileUris);
            try {
                // Result arrives in onActivityResult with request code 102
                getActivity().startIntentSenderForResult(pi.getIntentSender(), 102,null, 0, 0, 0);
            } catch (IntentSender.SendIntentException e) {
            }
        }
    }
    /**
     * Tag "1" means every item is selected and tag "0" means not all are. toggleSelectAll reads
     * this tag back. An empty list gives 0 == 0, so it shows the checked icon.
     */
    private void updateSelectAllIcon() {
        if (selectedCount == selected.size()) {
            MyArtPage.selectAllView.setTag("1");
            MyArtPage.selectAllView.setImageResource(R.drawable.ic_chk_1);
        } else {
            MyArtPage.selectAllView.setTag("0");
            MyArtPage.selectAllView.setImageResource(R.drawable.ic_chk_0);
        }
    }
    /**
     * Each call starts a new task. onPreExecute and onPostExecute run on the main thread and
     * doInBackground runs off it, while a non-cancelable progress dialog blocks the screen.
     */
    @SuppressLint("StaticFieldLeak")
    public void loadImages(){
        new AsyncTask<Void, Void, Void>(){
            ProgressDialog progressDialog;
            ArrayList<String> newPaths;
            ArrayList<Boolean> newSelected;
            @Override
            protected Void doInBackground(Void... voids) {
                // Builds <external storage>/Pictures/<app name>/Drawing, with the app name read
                // from resources.
                String parentDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/"+ Environment.DIRECTORY_PICTURES;
                File directory = new File(parentDir, getString(R.string.app_name)+File.separator+"Drawing");
                // A missing folder returns with both new lists empty, so onPostExecute shows the
                // empty view.
                if (!directory.exists()) {
                    return null;
                }
                File[] files = directory.listFiles();
                // listFiles returns null on an I/O error or if the path is not a directory; the
                // lists then stay empty and the empty view is shown.
                if (files == null) {
                    return null;
                }
                // Every entry the folder lists is added, with no filter on type, and each gets an
                // unselected flag.
                for (File file:files) {
                    newPaths.add(file.getAbsolutePath());
                    newSelected.add(false);
                }
                // The list is sorted ascending and then reversed, giving descending order, e.g.
                // "b.png" before "a.png". Reordering only the paths is safe here because every
                // flag is still false.
                Collections.sort(newPaths, (s1, s2) -> s1.compareTo(s2));
                Collections.reverse(newPaths);
                return null;
            }

            @Override
            protected void onPostExecute(Void unused) {
                super.onPostExecute(unused);
                progressDialog.dismiss();
                filePaths = newPaths;
                selected = newSelected;
                // With no files, the select button is hidden by a post 200 ms later on the main
                // thread, while the grid and the empty view switch at once.
                if (filePaths.size() == 0) {
                    Log.e("ivSelect", "" + MyArtPage.selectView.getVisibility());
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            MyArtPage.selectView.setVisibility(View.GONE);
                            Log.e("ivSelect", "" + MyArtPage.selectView.getVisibility());
                        }
                    }, 200);
                    recyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    // With files, the select button is made visible 100 ms later instead.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            MyArtPage.selectView.setVisibility(View.VISIBLE);
                        }
                    }, 100);
                    emptyView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }
                // A new adapter is set on every load, because both lists were just replaced.
                recyclerView.setAdapter(new DrawingAdapter());
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressDialog = new ProgressDialog(context);
                progressDialog.setMessage("Please wait");
                progressDialog.setCancelable(false);
                progressDialog.show();
                // The background fills new lists; the attached adapter keeps reading the old ones
                // until onPostExecute hands these over on the main thread.
                newPaths = new ArrayList<>();
                newSelected = new ArrayList<>();
            }
        }.execute();


    }
    /**
     * Returns the content address of the MediaStore image row whose DATA column equals the file's
     * absolute path. For example, row id 42 gives EXTERNAL_CONTENT_URI with "42" appended. With no
     * matching row, an existing file gets a new row holding only DATA, and that row's address is
     * returned. A missing file returns null. The cursor is closed on both branches.
     */
    public Uri getMediaUri(Context context, File file) {
        String filePath = file.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            // _ID is the only projected column, so the index lookup finds it.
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
                return context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }
    /**
     * Clears every flag and leaves select mode if it is showing. If nothing has been loaded yet,
     * it loads from disk. Otherwise it only redraws from the current lists without rereading the
     * folder.
     */
    public void refreshView(){
        if (selected!=null){
            for (int i=0;i<selected.size();i++){
                selected.set(i,false);
            }
        }
        if (MyArtPage.selectLayout.getVisibility()==View.VISIBLE){
            MyArtPage.selectLayout.setVisibility(View.GONE);
            MyArtPage.selectView.setVisibility(View.VISIBLE);
                // One branch checks selected for null and the other checks filePaths. Because both
                // are assigned together, each check means "not loaded yet".
                if (selected==null){
                    loadImages();
                }else {
                    if (filePaths.isEmpty()){
                        MyArtPage.selectView.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);

                    }else {
                        MyArtPage.selectView.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        // An adapter is set whenever the lists are non-null, so getAdapter here is
                        // not null.
                        recyclerView.getAdapter().notifyDataSetChanged();
                    }
            }
        }else {
            if (filePaths==null){
                loadImages();
            }else {
                if (filePaths.isEmpty()){
                    MyArtPage.selectView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }else {
                    MyArtPage.selectView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    recyclerView.getAdapter().notifyDataSetChanged();

                }
            }

        }
    }
    /**
     * Returns false when it had select mode to leave, after clearing the flags and redrawing.
     * Returns true when select mode was not showing, so the caller can tell whether anything was
     * consumed.
     */
    public boolean exitSelectMode() {
        if (MyArtPage.selectLayout.getVisibility() == View.VISIBLE) {
            MyArtPage.selectLayout.setVisibility(View.GONE);
            MyArtPage.selectView.setVisibility(View.VISIBLE);
            for (int i = 0; i < selected.size(); i++) {
                selected.set(i, false);
            }
            recyclerView.getAdapter().notifyDataSetChanged();
            return false;
        }
        return true;
    }
    /**
     * Whether anything is chosen is decided by scanning the flags, not by selectedCount.
     * selectedCount is used only to word the message.
     */
    public void confirmDelete() {
        boolean noneSelected = true;
        for (boolean isSelected : selected) {
            if (isSelected) {
                noneSelected = false;
                break;
            }
        }
        if (noneSelected) {
            Toast.makeText(context, "Please select a image", Toast.LENGTH_SHORT).show();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage("Are you sure you want to delete " + (selectedCount > 1 ? "all selected images?" : "image?"));
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Greater than Q means Android 11 and up, the same range that
                    // requestMediaDelete accepts. Files without a MediaStore address are left out.
                    // The toast and reload wait for the result with code 102.
                    if (Build.VERSION.SDK_INT> Build.VERSION_CODES.Q) {
                        List<Uri> uriList = new ArrayList<>();
                        for (int i = 0; i < selected.size(); i++) {
                            if (selected.get(i)) {
                                File file=new File(filePaths.get(i));
                                Uri uri = getMediaUri(getActivity(), file);
                                if (uri != null) uriList.add(uri);
                            }
                        }
                        requestMediaDelete(uriList);
                    }else {
                        // On older versions the files are deleted directly and each delete's
                        // result is ignored. Select mode is then left and the list reloaded at
                        // once.
                        for (int i = 0; i < selected.size(); i++) {
                            if (selected.get(i)) {
                                File file=new File(filePaths.get(i));
                                file.delete();
                            }
                        }
                        Toast.makeText(context, "Deleted", Toast.LENGTH_SHORT).show();
                        exitSelectMode();
                        loadImages();
                    }
                }
            });
            builder.setNegativeButton("No", null);
            builder.show();
        }

    }
    /**
     * Swapping selectView for selectLayout is what turns adapter taps into selection toggles,
     * because the tap handler checks selectLayout's visibility.
     */
    public void enterSelectMode() {
        MyArtPage.selectView.setVisibility(View.GONE);
        MyArtPage.selectLayout.setVisibility(View.VISIBLE);
        selectedCount = 0;
        updateSelectAllIcon();
        recyclerView.getAdapter().notifyDataSetChanged();
    }
    /**
     * Tag "0" (not all selected) makes this tap select everything, and any other tag clears
     * everything. For example, with 5 files and tag "0", the count becomes 5, every flag becomes
     * true and the tag becomes "1".
     */
    public void toggleSelectAll() {
        boolean selectAll = MyArtPage.selectAllView.getTag().toString().equals("0");
        selectedCount = selectAll ? filePaths.size() : 0;
        for (int i = 0; i < selected.size(); i++) {
            // The tag is read again here, before updateSelectAllIcon changes it, so it gives the
            // same answer as selectAll.
            selected.set(i, MyArtPage.selectAllView.getTag().toString().equals("0"));
        }
        updateSelectAllIcon();
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 101 is the preview started from the adapter. An OK result reloads the list from
        // disk.
        if (resultCode == RESULT_OK && requestCode == 101) {
            loadImages();
        }
        if (requestCode == 102 && resultCode == RESULT_OK) {
            Toast.makeText(context, "Deleted", Toast.LENGTH_SHORT).show();
            exitSelectMode();
            loadImages();

        }
    }
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The stored context is used for the progress dialog, toasts, alert dialogs, Glide and the
        // grid layout manager.
        this.context=context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_my_art_drawing, container, false);
        emptyView=rootView.findViewById(R.id.tvEmpty);
        recyclerView =rootView.findViewById(R.id.rcDrawing);
        recyclerView.setLayoutManager(new GridLayoutManager(context,2));
        // Each new view loads from disk again, and the adapter is attached only when that load
        // finishes.
        loadImages();
        return rootView;
    }
    /**
     * Reads the fragment's filePaths and selected directly rather than holding copies, so it must
     * be replaced or notified whenever those lists change.
     */
    private class DrawingAdapter extends RecyclerView.Adapter<MyArtDrawingFragment.DrawingAdapter.DrawingViewHolder> {
        @Override
        public DrawingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new DrawingViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_art, parent, false));
        }
        @Override
        public void onBindViewHolder(DrawingViewHolder holder, @SuppressLint("RecyclerView") int position) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.cardMain.getLayoutParams();
            // Only the last item gets a 6 dp bottom margin. The others are set back to 0 because
            // recycled holders keep earlier params.
            layoutParams.bottomMargin = position == filePaths.size() - 1 ? AppUtils.dpToPx(6) : 0;
            Glide.with(context)
                    .load(filePaths.get(position))
                    .into(holder.thumbnail);
            // Both branches set the tick's visibility, because a recycled holder keeps the state
            // of the item it showed before.
            if (selected.get(position)) {
                holder.selectIcon.setVisibility(View.VISIBLE);
            } else {
                holder.selectIcon.setVisibility(View.GONE);
            }
            holder.tapButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MyArtPage.selectLayout.getVisibility() == View.VISIBLE) {
                        // Flips the flag and moves the count by one. For example, a count of 2
                        // becomes 3 when an unselected item is tapped.
                        selected.set(position, !selected.get(position));
                        selectedCount += selected.get(position) ? 1 : -1;
                        updateSelectAllIcon();
                        // Rebinds every item, so the tick on the tapped item updates.
                        notifyDataSetChanged();
                    } else {
                        // Ignore repeated taps within 500 ms
                        if (SystemClock.elapsedRealtime() - lastClickTime < 500 && clickPending) {
                            return;
                        }
                        lastClickTime = SystemClock.elapsedRealtime();
                        clickPending = true;
                        Intent intent = new Intent(context, PreviewPage.class);
                        // Sends the file path as "p1" and true as "p3". The result comes back to
                        // onActivityResult with code 101.
                        intent.putExtra("p1", filePaths.get(position));
                        intent.putExtra("p3", true);
                        startActivityForResult(intent, 101);
                    }
                }
            });

        }
        @Override
        public int getItemCount() {
            return filePaths.size();
        }
        private class DrawingViewHolder extends RecyclerView.ViewHolder {
            ImageView thumbnail, selectIcon,tapButton;
            CardView cardMain;
            public DrawingViewHolder(View view) {
                super(view);
                cardMain = view.findViewById(R.id.cardMain);
                thumbnail = view.findViewById(R.id.iv1);
                selectIcon = view.findViewById(R.id.ivSelect);
                tapButton = view.findViewById(R.id.ivTap);
                // Each thumbnail is half the screen width minus 12 dp tall. For example, on a 1080
                // px wide screen where dpToPx(12) is 36, that gives 540 - 36 = 504 px.
                int screenWidth = getResources().getDisplayMetrics().widthPixels;
                thumbnail.getLayoutParams().height =(screenWidth/2)-AppUtils.dpToPx(12);
            }
        }
    }
}
