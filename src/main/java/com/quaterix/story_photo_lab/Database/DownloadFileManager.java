/*
 * Downloads every file of one sticker or filter pack after the user confirms in a dialog. A
 * constructor reads the pack's children once from a Firebase Realtime Database node, collects
 * their values as URLs into mDataList and opens the dialog. The dialog's action button calls
 * start(), which queues one FileDownloader task per URL into a per-pack folder, all run together.
 * Per-file callbacks advance the progress bar and counter, and each task's finish listener waits
 * for the last one. Only when every task completed does it record the pack through CommonFields,
 * clear the new-pack flags and, for filters, start a NewFilterTask thread.
 */
package com.quaterix.story_photo_lab.Database;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.kongzue.dialog.v2.CustomDialog;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadQueueSet;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.quaterix.story_photo_lab.Common.CommonFields;
import com.quaterix.story_photo_lab.R;
import com.quaterix.story_photo_lab.ThreadTask.NewFilterTask;
import com.quaterix.story_photo_lab.model.ImageDataModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class DownloadFileManager {

    //region Init parameters

    private CustomDialog customDialog;
    /**
     * Used for the dialog, for resource strings and for the external files directory that start()
     * writes into.
     */
    private Context context;
    /**
     * One entry per child of the pack's database node; start() creates one download task per
     * entry, and the finish listener empties the list after a fully successful round.
     */
    private List<ImageDataModel> mDataList;
    private ProgressBar progressBar;
    private TextView tvTaskCount;
    private Button btnDownloadAction;
    private ImageButton btnDownloadCancel;
    /**
     * Replaced on every start(); each callback compares a task's listener against this field.
     */
    private FileDownloadListener downloadListener;

    /**
     * currentPack is both the database node suffix and the download folder name; fileName is set
     * only by the sticker constructor and is passed on when the sticker pack is recorded.
     */
    private String currentPack,fileName,contentName;

    /**
     * Per instance, so each pack keeps its own flag. Each constructor raises its own flag and the
     * last task's finish listener clears both.
     */
    public boolean isNewStickPack = false;
    public boolean isNewFilterPack = false;

    private DatabaseReference mDatabaseRef;
    private ValueEventListener mDBListener;
    /**
     * Index into CommonFields.currentFilterPackItems whose item count is set when a filter pack
     * finishes; only the filter path reads it.
     */
    private int pos = 0;
    //endregion

    //region Constructor

    public DownloadFileManager(Context context, String currentPack, String fileName) {
        // Sticker constructor: raises the sticker flag and reads Stickers/sticker_<pack>. The read
        // is asynchronous, so the dialog appears only after the constructor has returned.
        this.context = context;
        this.currentPack = currentPack;
        this.fileName = fileName;
        mDataList = new ArrayList<>();
        isNewStickPack = true;

        contentName = "Stickers/sticker_";

        // The listener is removed after the first read, so a later change under this node opens
        // no other dialog.
        mDatabaseRef = FirebaseDatabase.getInstance().getReference(contentName+currentPack);

        mDBListener = mDatabaseRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                mDatabaseRef.removeEventListener(this);
                // Clearing first makes the list hold exactly this snapshot's children.
                mDataList.clear();

                for(DataSnapshot postSnapshot : snapshot.getChildren()){
                    ImageDataModel model = new ImageDataModel();
                    model.setKey(postSnapshot.getKey());
                    // The child key is stored as well, but start() uses only the value's string
                    // form, as the download URL.
                    model.setImageUrl(postSnapshot.getValue().toString());
                    mDataList.add(model);
                }

                // The dialog is built only once the data has arrived, so its initial file count
                // matches the snapshot.
                buildDialog();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });


    }

    /**
     * Filter constructor: the same one-shot read as the sticker constructor, but from
     * Filters/filter_<pack>. It raises the filter flag and keeps a list position instead of a file
     * name.
     */
    public DownloadFileManager(Context context, String currentPack, int pos) {
        this.context = context;
        this.currentPack = currentPack;
        mDataList = new ArrayList<>();
        this.pos = pos;
        isNewFilterPack = true;

        contentName = "Filters/filter_";

        mDatabaseRef = FirebaseDatabase.getInstance().getReference(contentName+currentPack);

        mDBListener = mDatabaseRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                mDatabaseRef.removeEventListener(this);
                mDataList.clear();

                for(DataSnapshot postSnapshot : snapshot.getChildren()){
                    ImageDataModel model = new ImageDataModel();
                    model.setKey(postSnapshot.getKey());
                    model.setImageUrl(postSnapshot.getValue().toString());
                    mDataList.add(model);
                }

                buildDialog();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });


    }

    /**
     * Binds the dialog views when it is shown. The action button's tag is true when the next tap
     * should start downloads and false when it should pause them.
     */
    private void buildDialog(){

        customDialog = CustomDialog.show(context, R.layout.download_dialog_layout, new CustomDialog.BindView() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onBind(CustomDialog dialog, View v) {

                btnDownloadAction = v.findViewById(R.id.btnDownloadAction);
                btnDownloadCancel= v.findViewById(R.id.btnDownloadCancel);
                progressBar = v.findViewById(R.id.pbDownload);
                tvTaskCount = v.findViewById(R.id.tvDownloadTaskCount);

                progressBar.setProgress(0);
                btnDownloadAction.setTag(true);
                // Example: a pack node with 12 children shows "0/12 files" before any download.
                tvTaskCount.setText("0/" + String.valueOf(mDataList.size())+" files");

                //region Set Btn Download
                btnDownloadAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The text check runs before the tag check, so a button showing the
                        // picture_done string dismisses the dialog instead of starting or pausing.
                        if(((Button)view).getText().toString().equals(context.getResources().getString(R.string.picture_done))){
                            customDialog.doDismiss();
                        }
                        else if((boolean) btnDownloadAction.getTag()){
                            // start() returns false for an empty list, and the button then stays
                            // in its start state.
                            if(start()){
                                btnDownloadAction.setText(R.string.downloadCancel);
                                btnDownloadAction.setTag(false);
                            }
                        }
                        else{
                            // Pauses the queued files; the next tap queues them again and they
                            // resume where they stopped.
                            FileDownloader.getImpl().pause(downloadListener);
                            btnDownloadAction.setText("Download");
                            btnDownloadAction.setTag(true);
                        }
                    }
                });
                //endregion

                //region Set Cancel Btn
                btnDownloadCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        customDialog.doDismiss();
                    }
                });
                //endregion
            }
        });
    }
    //endregion

    //region Btn Download start Func
    int fileCount = 0;

    /**
     * Returns false without touching the downloader when mDataList is empty. Otherwise it sets the
     * bar's maximum to this round's task count, resets the bar and fileCount, and queues every
     * task.
     */
    private boolean start() {
        int taskCount = mDataList.size();
        if(taskCount <=0)
            return false;
        progressBar.setMax(taskCount);
        progressBar.setProgress(0);
        fileCount = 0;

        // A fresh listener each round lets callbacks from tasks created by an earlier, paused
        // round be told apart and ignored.
        downloadListener = downloadListener();

        FileDownloadQueueSet fileDownloadQueueSet = new FileDownloadQueueSet(downloadListener);

        List<BaseDownloadTask> tasks = new ArrayList<>();
        // The finish listeners run on the downloader's worker threads, so the counts are atomic.
        final AtomicInteger overCount = new AtomicInteger(), completedCount = new AtomicInteger();

        for (int i = 0; i < taskCount; i++) {
            BaseDownloadTask baseDownloadTask =
                    FileDownloader.getImpl().create(mDataList.get(i).getImageUrl())
                    .setPath(context.getExternalFilesDir(null).getPath()+"/"+currentPack, true).
                    addFinishListener(new BaseDownloadTask.FinishListener() {
                        @Override
                        public void over(BaseDownloadTask finishedTask) {
                            // Skips tasks whose listener is not the current one, so a leftover
                            // task from an earlier round cannot bump this round's counts.
                            if(finishedTask.getListener() != downloadListener) return;
                            // Only completed tasks count as successes. Tasks that end another way
                            // still raise overCount below, so the last-task check is still
                            // reached.
                            if(finishedTask.getStatus() == FileDownloadStatus.completed)
                                completedCount.incrementAndGet();
                            // Finalization waits for the last task to finish, whatever its index,
                            // since the downloads run together.
                            if(overCount.incrementAndGet() == taskCount){
                                btnDownloadAction.setTag(true);
                                // A failed or paused file leaves the pack new and the list kept,
                                // so the next tap downloads it again.
                                if(completedCount.get() < taskCount){
                                    btnDownloadAction.setText("Download");
                                    return;
                                }
                                btnDownloadAction.setText(R.string.downloadDone);
                                // Both flags are checked, but each constructor raises only its
                                // own, so on a manager built by one constructor only that pack
                                // type is recorded.
                                if(isNewStickPack) {
                                    CommonFields.stickPckDb.insertStickPack(currentPack, fileName);
                                    CommonFields.currentStickerPack.setNewPack(false);
                                }

                                if(isNewFilterPack) {
                                    // The filter pack is recorded with a null file name and the
                                    // downloaded file count as its item count. The entry at pos
                                    // gets the same count.
                                    CommonFields.filterPckDb.insertFilterPack(currentPack, null, taskCount);
                                    CommonFields.currentFilterPackItems.get(pos).setItemCount(taskCount);
                                    CommonFields.currentFilterPack.setNewPack(false);

                                    // Started on its own thread, and only after the pack row and
                                    // the item count have been set.
                                    NewFilterTask newFilterTask = new NewFilterTask(context, currentPack);
                                    Thread thread = new Thread(newFilterTask);
                                    thread.start();


                                }

                                isNewFilterPack = false;
                                isNewStickPack = false;
                                // Emptying the list means a later tap on start() returns false.
                                mDataList.clear();
                            }
                        }
                    });
            tasks.add(baseDownloadTask);
        }

        // No progress callbacks are requested, so the bar counts finished files rather than bytes;
        // each failing file is retried once automatically.
        fileDownloadQueueSet.disableCallbackProgressTimes();
        fileDownloadQueueSet.setAutoRetryTimes(1);
        // downloadTogether runs the tasks in parallel, so they can finish in any order.
        fileDownloadQueueSet.downloadTogether(tasks);
        fileDownloadQueueSet.start();
        return true;
    }
    //endregion

    //region Download Listener method
    private FileDownloadListener downloadListener(){
        // Only completed, error and warn change anything. Each advances the bar by one, so the bar
        // reaches its maximum once every task has ended, whatever the outcome; the other callbacks
        // do nothing beyond the listener check.
        return new FileDownloadListener() {
            @Override
            protected void pending(BaseDownloadTask baseDownloadTask, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void connected(BaseDownloadTask base, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
                super.connected(base, etag, isContinue, soFarBytes, totalBytes);
                if(base.getListener() != downloadListener) return;
            }

            @Override
            protected void progress(BaseDownloadTask base, int soFarBytes, int totalBytes) {
                if(base.getListener() != downloadListener) return;
            }

            @Override
            protected void blockComplete(BaseDownloadTask base) {
                if(base.getListener() != downloadListener) return;
            }

            @Override
            protected void retry(final BaseDownloadTask base, final Throwable ex, final int retryingTimes, final int soFarBytes) {
                super.retry(base, ex, retryingTimes, soFarBytes);
                if (base.getListener() != downloadListener) return;
            }

            @Override
            protected void completed(BaseDownloadTask base) {
                if(base.getListener() != downloadListener) return;

                // fileCount counts only successes, so after one error among 5 files the bar is
                // full while the text reads "4/5 files".
                fileCount ++;
                progressBar.setProgress(progressBar.getProgress()+1);
                // The total is the task count that start() set as the bar's maximum; mDataList may
                // already be cleared by the finish listener.
                tvTaskCount.setText( fileCount + "/" + progressBar.getMax() +" files");
            }

            @Override
            protected void paused(BaseDownloadTask base, int soFarBytes, int totalBytes) {
                if(base.getListener() != downloadListener) return;
            }

            @Override
            protected void error(BaseDownloadTask base, Throwable e) {
                // An error advances the bar like a completion but leaves fileCount unchanged.
                if(base.getListener() != downloadListener) return;
                progressBar.setProgress( progressBar.getProgress()+1);
            }

            @Override
            protected void warn(BaseDownloadTask base) {
                if(base.getListener() != downloadListener) return;
                // A warned task moves the bar the same way as an error.
                progressBar.setProgress( progressBar.getProgress()+1);
            }
        };
    }
    //endregion



}
