/*
 * Adapter that shows each entry of the shared Utils.sColorPage1 list as an image. Tapping an image
 * opens that entry's advertisement URL in a browser. Count and rows are read from the static list
 * on each call rather than from a copy.
 */
package com.lanvalin.redesign.lazylist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.lanvalin.free.utils.Utils;
import com.sky.alivewallpapers.free.R;

public class LazyAdapterColorPage extends BaseAdapter
{

    private Activity activity;

    public ImageLoader imageLoader;

    /**
     * Static, so all instances share the inflater assigned by the most recent constructor.
     */
    private static LayoutInflater inflater = null;

    public LazyAdapterColorPage(Activity activity)
    {
        this.activity = activity;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = new ImageLoader(activity.getApplicationContext());
        Log.d("SIZE_COLORPAGE", String.valueOf(Utils.sColorPage1.size()));
    }

    public int getCount()
    {
        return Utils.sColorPage1.size();
    }

    /**
     * Returns the position itself, not the entry; the entry is always looked up in sColorPage1 by
     * index.
     */
    public Object getItem(int position)
    {
        return position;
    }

    public long getItemId(int position)
    {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent)
    {

        View vi = convertView;
        // A recycled view is reused as it is; only a null convertView inflates a new row.
        if (convertView == null)
            vi = inflater.inflate(R.layout.particular_color_layout, null);

        final ImageView image = (ImageView) vi.findViewById(R.id.imageViewToSetColorImages); // thumb
                                                                                             // image

        image.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // position is captured per bind, and the listener is replaced each time, so a
                // recycled view opens the link of its current row.
                openLink(position);
            }
        });

        try
        {
            // A failing lookup, such as a position past the list end, is printed and leaves the
            // image as it was.
            imageLoader.DisplayImage(Utils.sColorPage1.get(position).getImage(), image,
                    "colorPage");

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        notifyDataSetChanged();

        return vi;

    }

    public void openLink(int arrayPosition)
    {
        try
        {
            // Without a connection, only a toast appears and no browser is opened.
            if (!Utils.checkInternet(activity))
            {
                Toast.makeText(activity.getApplicationContext(), "No network connection",
                        Toast.LENGTH_SHORT).show();
            }
            else
            {
                String url;

                url = Utils.sColorPage1.get(arrayPosition).getAdvertisementURL();

                if (!url.contains("http://") && !url.contains("https://"))
                {
                    url = "http://" + url;
                }

                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

                // Failures such as a null URL or no app able to handle the intent are caught and
                // printed.
                this.activity.startActivity(browserIntent);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
