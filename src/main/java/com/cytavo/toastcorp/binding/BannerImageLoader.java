/*
 * Downloads and decodes banner images on a background thread, then hands them back to the main
 * thread. Each place's picture is read from a file named by the MD5 of its URL and fetched only
 * when that file is missing or will not decode. The decoded bitmaps, kept in place order, go
 * through the fragment's mainHandler to BannerUpdater, which installs them and starts
 * auto-scrolling.
 */
package com.cytavo.toastcorp.binding;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cytavo.toastcorp.bean.RecommendPlaceDiscover;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import org.apache.commons.codec.digest.DigestUtils;

class BannerImageLoader
  implements Runnable
{
  BannerImageLoader(DiscoverFragment fragment, List list)
  {
    this.fragment = fragment;
    places = list;
  }

  final DiscoverFragment fragment;
  /**
   * Elements are cast to RecommendPlaceDiscover one at a time, so any other element type ends that
   * entry in the catch below.
   */
  private final List places;

  @Override
  public void run()
  {
    try
    {
      // An entry that throws is skipped, so this list can be shorter than places; BannerAdapter
      // then attaches no click listeners.
      List list = new ArrayList();

      for (int i = 0; i < places.size(); i++)
      {
        String s = ((RecommendPlaceDiscover)places.get(i)).getPicUrl();

        // 以图片地址的MD5作为缓存文件名
        File file = new File(new StringBuilder(String.valueOf(fragment.getDownloadDir(fragment.context))).append(DigestUtils.md5Hex(s)).toString());
        HttpResponse response;
        try
        {
        // A non-200 response writes no file, so the decode below returns null.
        if (!file.exists())
        {
          response = ((HttpClient) new DefaultHttpClient()).execute(new HttpGet(s));
          if (response.getStatusLine().getStatusCode() == 200)
          {
            byte[] bytes = EntityUtils.toByteArray(response.getEntity());
            FileOutputStream outputStream = new FileOutputStream(file);
            outputStream.write(bytes);
            outputStream.close();
          }
        }
          // A cached file that will not decode is fetched again and overwritten, which replaces a
          // partial or bad download.
          Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
          if (bitmap != null)
          {
            list.add(bitmap);
          }
          else
          {
            response = ((HttpClient) new DefaultHttpClient()).execute(new HttpGet(s));
            if (response.getStatusLine().getStatusCode() == 200)
            {
              byte[] bytes = EntityUtils.toByteArray(response.getEntity());
              FileOutputStream outputStream = new FileOutputStream(file);
              outputStream.write(bytes);
              outputStream.close();
            }

            // The bitmap is added even if this second decode also returns null, so the list can
            // hold null entries.
            list.add(BitmapFactory.decodeFile(file.getAbsolutePath()));
          }
        }
        catch (OutOfMemoryError e)
        {
        }
        catch (Exception e)
        {
        }
      }
      // The bitmaps are applied only when at least one entry was added; otherwise the banner keeps
      // its placeholder.
      if (list.size() != 0)
        fragment.mainHandler.post(new BannerUpdater(this, list));
    }
    catch (Exception e)
    {
    	e.toString();
    }
  }

}
