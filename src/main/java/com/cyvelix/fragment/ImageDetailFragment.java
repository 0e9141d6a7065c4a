/*
 * Shows one picture full size in the image viewer. newInstance puts the address into the
 * fragment's arguments and onCreate reads it back, so the address comes back when the system
 * recreates the fragment. onCreateView finds the layout and its two views by name through
 * ResUtils. onActivityCreated then starts the load with Universal Image Loader, and either outcome
 * hides the spinner.
 */
package com.cyvelix.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.cyvelix.util.CommonUtils;
import com.cyvelix.util.ResUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * One page of the image viewer: the picture at a url (or a local path), with a spinner until it
 * has loaded.
 */
public class ImageDetailFragment extends Fragment {

    private String imageUrl;
    private ImageView imageView;
    private ProgressBar progressBar;

    /**
     * The "url" key written here is the one onCreate reads; the two must stay the same.
     */
    public static ImageDetailFragment newInstance(String imageUrl) {
        ImageDetailFragment fragment = new ImageDetailFragment();
        Bundle args = new Bundle();
        args.putString("url", imageUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageUrl = getArguments().getString("url");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must run before the lookups below, which resolve names against the package ResUtils was
        // given.
        ResUtils.init(getActivity());
        View view = inflater.inflate(ResUtils.getLayoutId("image_detail_fragment"), container, false);
        imageView = (ImageView) view.findViewById(ResUtils.getId("image"));
        progressBar = (ProgressBar) view.findViewById(ResUtils.getId("loading"));
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ImageLoader imageLoader = ImageLoader.getInstance();
        // The image loader is a process-wide singleton; it is set up with default settings only
        // the first time any screen needs it.
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity().getApplicationContext()));
        }
        // Attachments not yet sent are shown from their local path.
        String uri = imageUrl.startsWith("http") ? imageUrl : "file://" + imageUrl;
        imageLoader.displayImage(uri, imageView, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // On failure the spinner is hidden as well, and a short toast tells the user.
                progressBar.setVisibility(View.GONE);
                CommonUtils.showToast(getActivity(), "图片加载失败");
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // The loader has already put the bitmap into imageView, so only the spinner needs
                // hiding.
                progressBar.setVisibility(View.GONE);
            }
        });
    }
}
