/*
 * Holds one feed post's data for display: the poster, the picture and its thumbnails as bitmaps,
 * like and unlike counts and states, comments, location, hashtag and tagged users. Every count and
 * status is kept as a String, exactly as the caller passed it. The long constructor fills
 * everything at once, and the setters cover only some fields. The comment and tagged-user lists
 * are copied into new lists when the object is built, but the getters then hand out those lists
 * themselves.
 */
package net.tortenor.sociowall;

import android.graphics.Bitmap;

import java.util.ArrayList;

public class home_set_data {
    /**
     * total_comment and delay_time are filled from the constructor parameters named comment and
     * time, so match those by position, not by name.
     */
    private String user_id,pic_id,user_name,image_title,total_like,like_status,total_comment,delay_time;
    /**
     * profil is reachable through two accessor pairs, get_user_image/set_user_image and
     * get_profile_image/set_profile_image, and both read and write the same field.
     */
    private Bitmap image,profil;
    /**
     * coment is stored as the caller's own array reference, unlike the list fields, which are
     * copied.
     */
    private String[] coment;
    private String upload_type,video_address;
    private ArrayList<String> comment_list,comment_user_id,comment_user_name;
    private String photo_latitude,photo_longitude,photo_address,user_image_download;
    private String unlike_status,total_unlike;
    private String hash_tag;
    private String likes_username,photo_id,like_user_id;
    /**
     * post_photo_id, photo_id and pic_id are three separate fields, and setting one never changes
     * the others.
     */
    private String post_photo_id;

    private ArrayList<tagged_user_data> tagged_list;
    public String getPost_photo_id() {
        return post_photo_id;
    }

    public void setPost_photo_id(String post_photo_id) {
        this.post_photo_id = post_photo_id;
    }

    public String getPhoto_id() {
        return photo_id;
    }

    public String getLike_user_id() {
        return like_user_id;
    }

    public void setLike_user_id(String like_user_id) {
        this.like_user_id = like_user_id;
    }

    public void setPhoto_id(String photo_id) {
        this.photo_id = photo_id;
    }

    public String getLikes_username() {
        return likes_username;
    }

    public void setLikes_username(String likes_username) {
        this.likes_username = likes_username;
    }

    public String getHash_tag() {
        return hash_tag;
    }

    public void setHash_tag(String hash_tag) {
        this.hash_tag = hash_tag;
    }

    /**
     * Parameters are assigned by position to differently named fields. photo_total_unlike goes to
     * total_unlike and photo_unlike_Status to unlike_status, even though they sit far apart in the
     * list.
     */
    public home_set_data(
            String user_id,String pic_id,String username,String image_title,String total_like,
            String comment,String time,Bitmap profil_image,Bitmap image_upload,String[] coment,
            String uploaded_type,String like_status,String video_address,ArrayList<String> comment_list,
            ArrayList<String> comment_user_id,String user_image_download,ArrayList<String> comment_user_name,
            String photo_latitude,String photo_longitude,String photo_address,String photo_total_unlike,
            String hash_tag,String likes_username,String photo_id,String like_user_id,String photo_unlike_Status,
            ArrayList<tagged_user_data> tagged_list,String post_photo_id){

        this.user_id=user_id;
        this.pic_id=pic_id;
        this.user_name=username;
        this.image_title=image_title;
        this.total_like=total_like;
        this.like_status=like_status;
        this.total_comment=comment;
        this.delay_time=time;
        this.profil=profil_image;
        this.image=image_upload;
        this.coment = coment;
        this.upload_type=uploaded_type;
        this.video_address = video_address;
        // new ArrayList copies only the element references, so later changes to the caller's list
        // do not reach this object. A null list throws NullPointerException here.
        this.comment_list = new ArrayList<String>(comment_list);
        this.comment_user_id = new ArrayList<String>(comment_user_id);
        this.comment_user_name = new ArrayList<String>(comment_user_name);
        this.user_image_download = user_image_download;
        this.photo_address = photo_address;
        this.photo_latitude = photo_latitude;
        this.photo_longitude = photo_longitude;
        this.unlike_status = photo_unlike_Status;
        this.total_unlike = photo_total_unlike;
        this.hash_tag = hash_tag;
        this.likes_username = likes_username;
        this.photo_id = photo_id;
        this.like_user_id = like_user_id;
        // tagged_list gets the same shallow copy, so it must also be non-null.
        this.tagged_list = new ArrayList<tagged_user_data>(tagged_list);
        this.post_photo_id = post_photo_id;
    }
    public String getuser_id(){ return user_id; }
    public void set_user_image(Bitmap profile_image){ profil=profile_image; }
    public Bitmap get_user_image(){ return profil; }
    public String get_user_image_address(){ return user_image_download; }
    public void setuser_id(String user_id){
        this.user_id=user_id;
    }
    /**
     * Returns the internal list itself, so anything added or removed by a caller changes this
     * object's comments.
     */
    public ArrayList<String> get_comment_list(){ return comment_list; }
    public ArrayList<String> get_comment_user_id(){ return comment_user_id; }
    public ArrayList<String> get_comment_user_name(){ return comment_user_name; }
    public String getuser_name(){
        return user_name;
    }
    public void setuser_name(String user_name){
        this.user_name=user_name;
    }
    public String getpic_id(){
        return pic_id;
    }
    public void setpic_id(String pic_id){
        this.pic_id=pic_id;
    }
    public String getphtotitle(){
        return image_title;
    }
    public void setphtotitle(String image_title){
        this.image_title=image_title;
    }
    public String gettime(){
        return delay_time;
    }
    public void settime(String delay_time){
        this.delay_time=delay_time;
    }
    public String get_total_like(){
        return total_like;
    }
    public void set_total_like(String total_like){
        this.total_like=total_like;
    }
    public String get_total_unlike(){ return total_unlike; }
    public void set_total_unlike(String total_unlike){
        this.total_unlike= total_unlike;
    }
    public String get_like_status(){
        return like_status;
    }
    public void set_like_status(String like_status){
        this.like_status=like_status;
    }
    public String get_unlike_status(){
        return unlike_status;
    }
    public void set_unlike_status(String unlike_status){
        this.unlike_status=unlike_status;
    }
    public String get_total_comment(){
        return total_comment;
    }
    public void set_total_comment(String total_comment){
        this.total_comment=total_comment;
    }
    public String get_upload_type(){
        return upload_type;
    }
    public void set_upload_type(String uploaded_type){
        this.upload_type=uploaded_type;
    }
    public Bitmap get_profile_image(){
        return profil;
    }
    public void set_profile_image(Bitmap profil_image){
        this.profil=profil_image;
    }
    public Bitmap get_uploaded_image(){
        return image;
    }
    public void set_uploaded_image(Bitmap image_upload){
        this.image=image_upload;
    }
    public String get_video_address(){
        return video_address;
    }

    public String get_photo_latitude(){  return photo_latitude; }
    public String get_photo_longitude(){ return photo_longitude; }
    public String get_photo_address(){  return photo_address; }

    /**
     * Returns the internal tagged list, not a copy.
     */
    public ArrayList<tagged_user_data> get_tagged_array(){ return tagged_list; }


   @Override
    public String toString() {
        // Yields only the two ids separated by a space, for example "12 345".
        return user_id+" "+pic_id;
    }


    /**
     * Builds a labelled one-line summary through the getters, for example "user id:12 pic id: 345
     * username: ann image titel : sunset total likes : 7".
     */
    public String toString_new(){
        String data = "user id:"+getuser_id()+" "
                + "pic id: "+getpic_id() +" "
                + "username: "+getuser_name()+ " "
                + "image titel : "+getphtotitle()+ " "
                + "total likes : "+get_total_like();

        return data;
    }


}
