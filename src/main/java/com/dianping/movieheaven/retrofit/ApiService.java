package com.dianping.movieheaven.retrofit;

import com.alibaba.fastjson.JSONObject;
import com.dianping.movieheaven.model.BaseVideoModel;
import com.dianping.movieheaven.model.CommentModel;
import com.dianping.movieheaven.model.DoubanListDescriptionModel;
import com.dianping.movieheaven.model.DoubanListItemModel;
import com.dianping.movieheaven.model.DoubanListModel;
import com.dianping.movieheaven.model.DoubanTopicModel;
import com.dianping.movieheaven.model.FeedComment;
import com.dianping.movieheaven.model.FeedItem;
import com.dianping.movieheaven.model.FeedTopic;
import com.dianping.movieheaven.model.FilterModel;
import com.dianping.movieheaven.model.MagnetInfoModel;
import com.dianping.movieheaven.model.MainPageModel;
import com.dianping.movieheaven.model.ResultModel;
import com.dianping.movieheaven.model.TVLiveModel;
import com.dianping.movieheaven.model.TvEpg;
import com.dianping.movieheaven.model.UserInfo;
import com.dianping.movieheaven.model.VideoDetailModel;
import com.dianping.movieheaven.model.VideoFavorite;
import com.dianping.movieheaven.model.VodResource;
import com.milk.retrofit.CacheType;
import com.milk.retrofit.UseCache;

import java.util.HashMap;
import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface ApiService {

    /**
     * Fetches one video's details by numeric id; getVideoDetail returns the same model type but
     * also sends the album flag and uses another path.
     */
    @UseCache(CacheType.NORMAL)
    @GET("/api/vodvideo")
    Observable<ResultModel<VideoDetailModel>> getCloudPlayDetails(@Query("videoId") int videoId);

    /**
     * The name is sent as typed, because Retrofit URL-encodes query values, so spaces and
     * non-ASCII titles need no escaping by callers.
     */
    @UseCache(CacheType.DAILY)
    @GET("/api/vodresources")
    Observable<ResultModel<List<VodResource>>> getVodResources(@Query("videoName") String videoName);

    @UseCache(CacheType.NORMAL)
    @GET("/api/vodsearch")
    Observable<ResultModel<List<BaseVideoModel>>> searchCloudVideo(@Query("key") String key);

    @UseCache(CacheType.DAILY)
    @GET("/api/vodvideomagnetinfo")
    Observable<ResultModel<List<MagnetInfoModel>>> getMagnetInfos(@Query("hash") String hash);

    @UseCache(CacheType.NORMAL)
    @GET("/api/videos")
    Observable<ResultModel<List<BaseVideoModel>>> searchVideo(@Query("keywords") String keywords);

    /**
     * Paging is passed as strings here but as ints in later calls; Retrofit writes both with
     * toString, so the query text is the same, for example "2" and 2 both become page=2.
     */
    @UseCache(CacheType.NORMAL)
    @GET("/api/more_doulist")
    Observable<ResultModel<List<DoubanListModel>>> getAllDoubanList(@Query("page") String page, @Query("pageSize") String pageSize);

    @UseCache(CacheType.NORMAL)
    @GET("/api/doulist_info")
    Observable<ResultModel<DoubanListDescriptionModel>> getDoubanListDesc(@Query("id") String id);

    @UseCache(CacheType.NORMAL)
    @GET("/api/doulist_items")
    Observable<ResultModel<List<DoubanListItemModel>>> getDoubanListItems(@Query("id") String id, @Query("page") String page, @Query("pageSize") String pageSize);

    @UseCache(CacheType.NORMAL)
    @GET("/api/more_doubantopic_list")
    Observable<ResultModel<List<DoubanTopicModel>>> getAllTopicList(@Query("page") String page, @Query("pageSize") String pageSize);

    /**
     * The arguments run in the order page, pageSize and topic id, and the topic id goes out under
     * the key id.
     */
    @UseCache(CacheType.NORMAL)
    @GET("/api/more_douban_topic_items")
    Observable<ResultModel<List<BaseVideoModel>>> getDounbanTopicItems(@Query("page") String pageNum, @Query("pageSize") String pageSize, @Query("id") String topicId);

    @UseCache(CacheType.NORMAL)
    @GET("/api/suggestion")
    Observable<ResultModel<List<BaseVideoModel>>> suggestions(@Query("page") int page);

    @UseCache(CacheType.NORMAL)
    @GET("/api/tvlives")
    Observable<ResultModel<List<TVLiveModel>>> tvlivechannellist();

    @UseCache(CacheType.NORMAL)
    @GET("/api/tvepgs")
    Observable<ResultModel<List<TvEpg>>> tvEpgs(@Query("videoId") int videoId);

    @UseCache(CacheType.NORMAL)
    @GET("/api/index")
    Observable<ResultModel<MainPageModel>> getMainPage();

    /**
     * Unlike most paths here, this one has no leading slash, so Retrofit resolves it relative to
     * the base URL's path rather than from the host root; the two forms agree only when the base
     * URL has no path.
     */
    @UseCache(CacheType.DAILY)
    @GET("api/video")
    Observable<ResultModel<VideoDetailModel>> getVideoDetail(@Query("videoId") int videoId, @Query("isAlbum") boolean isAlbum);

    @UseCache(CacheType.DAILY)
    @GET("api/videosfilter")
    Observable<ResultModel<FilterModel>> getFilterType(@Query("type") String type);

    /**
     * Each map entry becomes one form field of the POST body, so the caller's keys decide the
     * filter sent. An empty map sends an empty body, and a null key or value makes Retrofit reject
     * the call.
     */
    @UseCache(CacheType.NORMAL)
    @FormUrlEncoded
    @POST("api/videos")
    Observable<ResultModel<List<BaseVideoModel>>> getVideoLists(@FieldMap HashMap<String, String> params);

    /**
     * The payload is an untyped fastjson JSONObject rather than a model class, so its fields are
     * read by key; UpdateInfo has vcode and pcode fields with the same names as these query keys.
     */
    @GET("/btmovie/CheckForUpdate")
    Observable<ResultModel<JSONObject>> checkForUpdate(@Query("vcode") int versionCode, @Query("pcode") int platFormCode);

    @FormUrlEncoded
    @POST("/api/feedback")
    Observable<ResultModel> feedback(@FieldMap HashMap<String, String> params);

    @UseCache(CacheType.DAILY)
    @GET("/btmovie/MovieComments")
    Observable<ResultModel<List<CommentModel>>> getVideoComments(@Query("movieId") String movieId, @Query("page") int page);

    /**
     * Returns Observable<Object> instead of ResultModel, so the reply is handed over without the
     * usual wrapper; index goes out as the decimal text of the int.
     */
    @FormUrlEncoded
    @POST("/btmovie/upload")
    Observable<Object> upload(@Field("infoUrl") String url, @Field("index") int position, @Field("data") String data);

    @FormUrlEncoded
    @POST("/user/login")
    Observable<ResultModel<UserInfo>> login(@FieldMap HashMap<String, String> params);

    @GET("/user/bindPushClientId")
    Observable<ResultModel> bindPushClientId(@Query("userId") String userId, @Query("cliendId") String cliendId);

    /**
     * 视频收藏
     *
     * @param userId 用户ID
     * @param movies 收藏的视频
     * @param isFavorite   true:收藏   false:取消收藏
     */
    @FormUrlEncoded
    @POST("/user/videofavorite")
    Observable<ResultModel> videofavorite(@Field("userId") String userId, @Field("movies") String movies, @Field("favorite") boolean isFavorite);

    @GET("/user/videofavorites")
    Observable<ResultModel<List<VideoFavorite>>> videofavorites(@Query("userId") String userId, @Query("page") int page, @Query("pageSize") int pageSize);

    @GET("/user/playVideoAdSuccess")
    Observable<ResultModel<UserInfo>> playVideoAdSuccess(@Query("userId") String userId);

    @GET("/user/playSuccess")
    Observable<ResultModel<UserInfo>> playSuccess(@Query("userId") String userId, @Query("videoId") int videoId);

    @GET("/user/buyVipSuccess")
    Observable<ResultModel<UserInfo>> buyVipSuccess(@Query("userId") String userId);

    @UseCache(CacheType.HOURLY)
    @GET("/community/utoken")
    Observable<ResultModel<String>> utoken();

    @GET("/community/feedtopics")
    Observable<ResultModel<List<FeedTopic>>> feedtopics();

    /**
     * A null topicId, userId or sort leaves that parameter out of the URL, since Retrofit skips
     * null query values; the int parameters are always sent.
     */
    @GET("/community/feeds")
    Observable<ResultModel<List<FeedItem>>> feeds(
            @Query("type") int type,
            @Query("topicId") String topicId,
            @Query("userId") String userId,
            @Query("sort") String sort,
            @Query("page") int page, @Query("pageSize") int pageSize);


    @FormUrlEncoded
    @POST("/community/addfeed")
    Observable<ResultModel<FeedItem>> postfeed(@FieldMap HashMap<String, String> params);

    /**
     * like goes out as the form text true or false, so this one call both likes and unlikes a
     * feed.
     */
    @FormUrlEncoded
    @POST("/community/likefeed")
    Observable<ResultModel<JSONObject>> likefeed(
            @Field("userId") String userId,
            @Field("feedId") String feedId,
            @Field("like") boolean isLiked);

    @GET("/community/feedcomments")
    Observable<ResultModel<List<FeedComment>>> feedcomments(
            @Query("feedId") String feedId,
            @Query("page") int page, @Query("pageSize") int pageSize);

    @FormUrlEncoded
    @POST("/community/commentfeed")
    Observable<ResultModel<FeedComment>> commentfeed(@FieldMap HashMap<String, String> params);

    @GET("/user/buyVipOrder")
    Observable<ResultModel> buyVipOrder(@Query("userId") String userId, @Query("orderId") String orderId);

    @UseCache(CacheType.NORMAL)
    @GET("/community/feedDetail")
    Observable<ResultModel<FeedItem>> feedInfo(@Query("feedId") String feedId);


}
