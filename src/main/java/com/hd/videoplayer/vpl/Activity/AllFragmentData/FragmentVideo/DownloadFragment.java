/*
 * Lists the favourite videos stored in the local Database, newest first, under the title
 * "Library". The row adapter, DownloadVideoListAdapter, is wrapped by FBNativeAdAdapter built with
 * the fb_native placement, and that wrapper is what the RecyclerView uses. A row opens
 * VideoViewActivity, shares the downloaded file, or, after confirmation, deletes both the
 * favourite record and the downloaded file under Status/VidStatus on external storage. Share and
 * delete rebuild the file name the same way: the item's name plus the extension of the last path
 * segment of its video URL, taken with getfilename. The empty-state view relNoFavouriteRecode is
 * updated when the list is built and after each delete.
 */
package com.hd.videoplayer.vpl.Activity.AllFragmentData.FragmentVideo;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hd.videoplayer.vpl.Activity.Adapter.FBNativeAdAdapter;
import com.hd.videoplayer.vpl.Activity.VideoViewActivity;
import com.hd.videoplayer.vpl.CommonUtils.ImageStorage;
import com.hd.videoplayer.vpl.CommonUtils.SharingImage;
import com.hd.videoplayer.vpl.CommonUtils.SingleMediaScanner;
import com.hd.videoplayer.vpl.CommonUtils.database.Database;
import com.hd.videoplayer.vpl.R;
import com.hd.videoplayer.vpl.model.ModelVideoList;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class DownloadFragment extends Fragment {

    /**
     * Written by newInstance but not read anywhere in this class.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";

    private RecyclerView download_recycler_view;
    private LinearLayoutManager mLayoutManager;
    private DownloadVideoListAdapter downloadVideoListAdapter;
    /**
     * Empty-state view, shown only while modelVideoListList has no entries.
     */
    RelativeLayout  relNoFavouriteRecode;

    /**
     * The adapter receives this same list object as modelVideoLists, so removals made by the
     * delete handler change what the adapter shows.
     */
    private ArrayList<ModelVideoList> modelVideoListList = new ArrayList<>();
    Database database;
    /**
     * Static, so all instances share it; onCreateView reloads it from the fb_native resource each
     * time.
     */
    public static String FBNAtiveAds;

    public static DownloadFragment newInstance(String sectionNumber) {
        DownloadFragment fragment = new DownloadFragment();
        Bundle args = new Bundle();
        args.putString(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }
    ProgressDialog pDialog;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_download, container, false);
        FBNAtiveAds = getResources().getString(R.string.fb_native);
        getActivity().setTitle("Library");



        relNoFavouriteRecode = rootView.findViewById(R.id.relNoFavouriteRecode);

        // Source of the favourites and target of the delete-by-id.
        database = new Database(getActivity());

        // Rebuilt from the database on every view creation, so recreating the view does not
        // duplicate entries. The newest favourite comes first.
        modelVideoListList.clear();
        modelVideoListList.addAll(database.getAllFavouriteStatus());
        Collections.reverse(modelVideoListList);

        if (modelVideoListList.isEmpty()) {
            relNoFavouriteRecode.setVisibility(View.VISIBLE);

        } else {
            relNoFavouriteRecode.setVisibility(View.GONE);
        }


        download_recycler_view = rootView.findViewById(R.id.download_recycler_view);
        download_recycler_view.setHasFixedSize(false);
        mLayoutManager = new LinearLayoutManager(getActivity());
        download_recycler_view.setLayoutManager(mLayoutManager);

        downloadVideoListAdapter = new DownloadVideoListAdapter(getActivity(), modelVideoListList);
        // The RecyclerView gets the wrapper, not downloadVideoListAdapter; the row adapter is
        // reached through it.
        FBNativeAdAdapter adapter = FBNativeAdAdapter.Builder.with(FBNAtiveAds, downloadVideoListAdapter).build();
        download_recycler_view.setAdapter(adapter);

        return rootView;
    }


    /**
     * Has two view types: a null entry gets a progress row (VIEW_PROG) and any other entry gets a
     * video row (VIEW_ITEM). Only video rows are bound with data and click handlers.
     */
    public class DownloadVideoListAdapter extends RecyclerView.Adapter<DownloadVideoListAdapter.MainViewHolder>{

        private ArrayList<ModelVideoList> modelVideoLists;
        private Context mContext;
        SharingImage sharingImage;
        private final int VIEW_ITEM = 1;
        private final int VIEW_PROG = 0;

        public DownloadVideoListAdapter(Context context, ArrayList<ModelVideoList> modelVideoLists) {
            this.mContext = context;
            this.modelVideoLists = modelVideoLists;
            sharingImage = new SharingImage(context);
        }

        @Override
        public int getItemCount() {
            return modelVideoLists.size();
        }
        @Override
        public int getItemViewType(int position) {
            return modelVideoLists.get(position) != null ? VIEW_ITEM : VIEW_PROG;
        }

        @Override
        public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            switch (viewType) {
                case VIEW_PROG:
                    View v = LayoutInflater.from(mContext).inflate(R.layout.screen_progress, parent, false);
                    return new ProgressViewHolder(v);
                case VIEW_ITEM:
                    v =  LayoutInflater.from(mContext).inflate(R.layout.list_item_video, parent, false);
                    return new ItemViewHolder(v);
            }
            // Reached only for view types other than VIEW_PROG and VIEW_ITEM, which
            // getItemViewType never returns.
            return null;
        }

        @Override
        public void onBindViewHolder(final MainViewHolder holder, final int position) {
            switch (holder.getItemViewType()) {
                case VIEW_ITEM:
                    final ModelVideoList item = modelVideoLists.get(position);

                    final ItemViewHolder header = (ItemViewHolder) holder;
                    header.txtVideoTitle.setText(item.getName());

                    // loading video thumbnail using Picasso library
                    String imgurl = item.getImgurl().replace(" ", "%20");

                    Picasso.get().load(imgurl).placeholder(R.drawable.bg_default_album_art_empity)
                            .error(R.drawable.bg_default_album_art_empity).into(header.imgThumbVideo);

                    header.layoutItemClicked.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(mContext, VideoViewActivity.class);
                            // The whole ModelVideoList goes to the player under "array", which
                            // putExtra accepts only because the type is Serializable or
                            // Parcelable.
                            intent.putExtra("array", modelVideoLists.get(position));
                            mContext.startActivity(intent);
                        }
                    });
                    header.imgDeleteVideo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                            builder.setTitle("Confirm Delete...");
                            builder.setMessage("Are you sure you want delete this?");
                            builder.setIcon(R.mipmap.ic_delete);
                            builder.setPositiveButton("YES", new DeleteConfirmListener() );
                            builder.setNegativeButton("NO", new CancelListener() );
                            builder.show();
                        }
                        // Steps run in this order: read the item, delete its database record by
                        // id, remove it from the list, notify the adapter, then delete the file
                        // and update the empty-state view. The item is read first because the
                        // removal shifts the positions after it.
                        class DeleteConfirmListener implements DialogInterface.OnClickListener {
                            public void onClick( DialogInterface dialog, int which ) {

                                // position is the index captured when the row was bound, applied
                                // to the same list the adapter shows.
                                ModelVideoList item = modelVideoListList.get(position);
                                database.deleteFavouriteStatus(item.getId());
                                modelVideoListList.remove(position);
                                downloadVideoListAdapter.notifyDataSetChanged();
                                DownloadVideoListAdapter.this.notifyItemRemoved(position);

                                // If the URL's file name has no '.', substring throws and the
                                // name alone is kept, as the download names such a file.
                                String fileName = item.getName();
                                try {
                                    String urlFileName = getfilename(item.getVideourl());
                                    fileName = item.getName()  + urlFileName.substring(urlFileName.lastIndexOf("."));
                                } catch (Exception e) {

                                }

                                // The path is relative to the external storage root; the file is
                                // deleted only if it exists.
                                File file = new File(Environment.getExternalStorageDirectory(), "Status/VidStatus/" + fileName);
                                if (file != null) {
                                    if (file.exists()) {
                                        file.delete();
                                    }
                                }
                                // The scanner is given the path whether or not a file was actually
                                // deleted.
                                new SingleMediaScanner(getActivity(), file);

                                if (modelVideoListList.size() == 0) {
                                    relNoFavouriteRecode.setVisibility(View.VISIBLE);

                                } else {
                                    relNoFavouriteRecode.setVisibility(View.GONE);
                                }

                                notifyDataSetChanged();

                            }
                        }
                        // Closes the dialog and changes nothing.
                        class CancelListener implements DialogInterface.OnClickListener {
                            public void onClick( DialogInterface dialog, int which ) {
                                dialog.cancel();
                            }
                        }
                    });

                    header.imgShareWhatsappListItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                // Finds the downloaded copy by the item's name plus the extension
                                // of the URL's file name, as the delete does. Any failure is
                                // ignored silently.
                                String urlFileName = getfilename(modelVideoListList.get(position).getVideourl());
                                String fileName = modelVideoListList.get(position).getName() + urlFileName.substring(urlFileName.lastIndexOf("."));
                                // The file is looked up by the rebuilt name through ImageStorage
                                // and passed to SharingImage.whatsappShare.
                                sharingImage.whatsappShare(ImageStorage.getDownloadedImage(fileName));
                            } catch (Exception e){

                            }
                        }
                    });
                    break;
            }
        }

        /**
         * Row used for null entries of the list.
         */
        public class ProgressViewHolder extends MainViewHolder {
            public ProgressBar progressBar;

            public ProgressViewHolder(View v) {
                super(v);
                progressBar = v.findViewById(R.id.progressBar);
            }
        }
        public class ItemViewHolder extends MainViewHolder{
            public TextView  txtVideoTitle;
            ImageView imgThumbVideo,imgShareWhatsappListItem,imgDeleteVideo;

            LinearLayout layoutItemClicked;
            public ItemViewHolder(View itemView) {
                super(itemView);
                txtVideoTitle = itemView.findViewById(R.id.txtVideoTitle);
                imgThumbVideo = itemView.findViewById(R.id.imgThumbVideo);
                imgShareWhatsappListItem = itemView.findViewById(R.id.imgShareWhatsappListItem);
                imgDeleteVideo = itemView.findViewById(R.id.imgDeleteVideo);
                layoutItemClicked = itemView.findViewById(R.id.layoutItemClicked);

                // Both icons are made visible on every row this adapter creates.
                imgShareWhatsappListItem.setVisibility(View.VISIBLE);
                imgDeleteVideo.setVisibility(View.VISIBLE);

            }
        }

        /**
         * Common base type, so onCreateViewHolder can return either holder.
         */
        public class MainViewHolder extends RecyclerView.ViewHolder {
            public MainViewHolder(View itemView) {
                super(itemView);
            }
        }

        /**
         * Returns the text after the last '/', or "" when str has 4 characters or fewer. Example:
         * ".../clip.mp4" gives "clip.mp4", and the caller then takes ".mp4" and appends it to the
         * item's name. With no '/', lastIndexOf gives -1, so the whole string is returned. A null
         * str throws from length(), outside the try; both callers catch it.
         */
        String getfilename(String  str) {
            if(str.length() > 4) {
                try {
                    return str.substring(str.lastIndexOf('/') + 1);
                } catch (Exception e) {


                }
            }
            return "";
        }


        /**
         * Same extraction as getfilename but with no length check; a null str is caught and gives
         * "".
         */
        String getfilename1(String  str) {
            String getfileName = "";
            try {
                getfileName = str.substring(str.lastIndexOf('/') + 1);
            } catch (Exception e) {

            }

            return getfileName;
        }

        /**
         * Returns everything up to and including the last '/'. Example: "a/b/c.mp4" gives "a/b/",
         * and a string with no '/' gives "" because the end index is 0. A null str prints a stack
         * trace and returns "".
         */
        String getfilepath(String  str) {
            String excerpt="";
            try {
                excerpt = str.substring(0, str.lastIndexOf('/') + 1);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return excerpt;
        }

    }
}
