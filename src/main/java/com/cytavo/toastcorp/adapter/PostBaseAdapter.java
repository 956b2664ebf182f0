/*
 * Shared base for post list adapters, holding the activity, the post list, an inflater and an
 * optional FinalBitmap, plus a source tag that is "base" unless a constructor sets another. Count,
 * item and id come straight from the list, while getView returns null, so a concrete adapter
 * supplies the row views. A selected position, set through setPosition, lets getPraiseState read
 * the isPraise value of that post.
 */
package com.cytavo.toastcorp.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cytavo.toastcorp.bean.Post;
import com.cytavo.toastcorp.utils.http.RefreshOptions;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * @ClassName: PostBaseAdapter
 * @Description: 话题列表adapter的基类
 * 
 */
public class PostBaseAdapter extends BaseAdapter {
    protected Activity activity;
    protected List<Post> posts;
    protected LayoutInflater inflater;
    protected FinalBitmap bitmap;

    protected int mode = 0;


    /**
     * Index read by getPraiseState; it stays 0 until setPosition is called.
     */
    protected int position;

    protected RefreshOptions normalFlag = new RefreshOptions(false);
    protected RefreshOptions selectedFlag = new RefreshOptions(true);

    protected String sourceTag = "base";

    /**
     * Constructors are package-private, so only classes in this package can build the adapter; the
     * other three all chain to this one, which sets activity, list and inflater first.
     */
    PostBaseAdapter(Activity activity, List<Post> posts) {
        this.activity = activity;
        this.posts = posts;
        inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public String getSourceTag() {
        return sourceTag;
    }

    PostBaseAdapter(Activity activity, List<Post> posts, FinalBitmap bitmap) {
        this(activity, posts);
        this.bitmap = bitmap;
    }

    PostBaseAdapter(Activity activity, List<Post> posts, String sourceTag){
        this(activity,posts);
        this.sourceTag = sourceTag;
    }

    /**
     * Chains through the bitmap constructor, so activity, list, inflater and bitmap are set before
     * the tag.
     */
    PostBaseAdapter(Activity activity, List<Post> posts, FinalBitmap bitmap, String sourceTag){
        this(activity,posts,bitmap);
        this.sourceTag = sourceTag;
    }

    @Override
    public int getCount() {
        return posts.size();
    }

    @Override
    public Object getItem(int position) {
        return posts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View muchBetterView, ViewGroup viewGroup) {
        // Returns no row view; a subclass has to override this for the list to show anything.
        return null;
    }

    public List<Post> getPosts() {
        return posts;
    }

    public int getPraiseState() {
        // Throws if position is past the end of the list, for example after the list shrinks
        // without setPosition being called again.
        return posts.get(position).isPraise;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition(){
        return this.position;
    }
}
