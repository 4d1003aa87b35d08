/*
 * Adapter that shows each VideoLog in the given list as a thumbnail on a background marked free or
 * paid. The marking uses the UNLOCK preference, read once in the constructor. "purchased" marks
 * every row free. Otherwise a row is free when its IsActive value is "True" or theme_Name matches
 * IabHelper.product_id, and paid in all other cases. The list is kept by reference and read at
 * bind time.
 */
package com.lanvalin.redesign.lazylist;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanvalin.free.inapp.utils.IabHelper;
import com.lanvalin.redesign.log.VideoLog;
import com.lanvalin.redesign.preferences.PreferenceConnector;
import com.sky.alivewallpapers.free.R;

import java.util.ArrayList;

public class LazyAdapterFlower extends BaseAdapter
{

    private Activity activity;

    private ArrayList<VideoLog> arrayListTypeOfVideoLog;

    int deviceResolution;

    String theme_Name = "Alive";
    private String isactive;

    public ImageLoader imageLoader;

    private static LayoutInflater inflater = null;
    LinearLayout layout;

    String status;

    public LazyAdapterFlower(Activity a, int deviceResolution,
            ArrayList<VideoLog> arrayListTypeOfVideoLog1)
    {
        activity = a;
        this.arrayListTypeOfVideoLog = arrayListTypeOfVideoLog1;
        this.deviceResolution = deviceResolution;
        imageLoader = new ImageLoader(this.activity.getApplicationContext());

        // Read once, so a verdict that GetInAppDetails writes later only shows in adapters built
        // afterwards. A missing key counts as notPurchased.
        status = PreferenceConnector.readString(this.activity.getApplicationContext(), "UNLOCK",
                "notPurchased");
    }

    public int getCount()
    {
        return arrayListTypeOfVideoLog.size();
    }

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
        // The static inflater is reassigned from the activity on each bind, so it is set before
        // its first use here.
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (convertView == null)
            vi = inflater.inflate(R.layout.particular_video_layout, null);

        // layout is a field, so it points at the row last bound and must be set on each bind
        // before the background calls below.
        layout = (LinearLayout) vi.findViewById(R.id.bgThumbnail);
        ImageView image = (ImageView) vi.findViewById(R.id.imageViewToSetVideo); // thumb image

        if (arrayListTypeOfVideoLog.get(position).getvideoName().contains(".dll"))
        {
            try
            {
                arrayListTypeOfVideoLog.get(position)
                        .getvideoName()
                        .substring(0,
                                arrayListTypeOfVideoLog.get(position).getvideoName()
                                        .indexOf(".dll"));

            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            try
            {
                arrayListTypeOfVideoLog.get(position).getvideoName();

            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        try
        {
            // Load errors are swallowed, so a bad thumbnail link still leaves the row with the
            // background set below.
            imageLoader.DisplayImage(arrayListTypeOfVideoLog.get(position).getThumbLink(), image,
                    "others");
        }
        catch (Exception e)
        {
        }

        // The comparison ignores case. Any other stored value, including the default notPurchased,
        // falls through to the per-row checks.
        if (status.equalsIgnoreCase("purchased"))
        {
            layout.setBackgroundResource(R.drawable.free_img);
        }
        else
        {

            isactive = arrayListTypeOfVideoLog.get(position).getIsActive();
            // Also ignores case, so "true" or "TRUE" marks the row free; for example, "False"
            // moves on to the theme test.
            if (isactive.equalsIgnoreCase("True"))
            {
                layout.setBackgroundResource(R.drawable.free_img);
            }
            else if (theme_Name.equalsIgnoreCase(IabHelper.product_id))
            {
                layout.setBackgroundResource(R.drawable.free_img);
            }
            else
            {
                // Reached only when not purchased, the row is not active, and theme_Name, which
                // holds Alive, differs from IabHelper.product_id ignoring case.
                layout.setBackgroundResource(R.drawable.paid_img);
            }
        }
        return vi;

    }
}
