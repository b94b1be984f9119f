package com.dianping.movieheaven.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianping.movieheaven.R;
import com.dianping.movieheaven.model.BaseVideoModel;
import com.milk.utils.ImageUtils;
import com.milk.utils.ViewUtil;

public class TopicMediaItemView extends LinearLayout {


    private ImageView mEntMediaImage;       //电影图片
    private TextView mEntMediaName;         //电影名称
    private LinearLayout mEntMediaShopStar; //电影评分LInearLayout容器
    private TextView mEntMediaShopScore;    //电影评分


    public TopicMediaItemView(Context context) {
        this(context,null);
    }

    public TopicMediaItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.view_topic_media_item,this,true);

        mEntMediaImage = (ImageView) findViewById(R.id.ent_media_img);
        mEntMediaName = (TextView) findViewById(R.id.ent_media_name);
        mEntMediaShopStar = (LinearLayout) findViewById(R.id.ent_media_star);
        mEntMediaShopScore = (TextView) findViewById(R.id.ent_media_score);

        // Five 12dp star slots with a 1dp right margin; setData later indexes them 0 to 4 by
        // position.
        for(int i = 0; i < 5; i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewUtil.dp2px(getContext(),12),ViewUtil.dp2px(getContext(),12));
            params.setMargins(0,0,ViewUtil.dp2px(getContext(),1),0);
            mEntMediaShopStar.addView(new ImageView(getContext()),i,params);
        }


        // Three posters across the screen after 60dp of spacing, with a 210:290 aspect ratio. For
        // example, on a 1080px-wide screen where 60dp is 180px, the width is (1080-180)/3 = 300
        // and the height is (int)(300*290/210f) = 414.
        int imgWidth
                = (ViewUtil.getScreenWidthPixels(getContext()) - ViewUtil.dp2px(getContext(), 60))
                / 3;
        int imgHeight = (int) (imgWidth * 290 / 210f);
        ViewGroup.LayoutParams params
                = mEntMediaImage.getLayoutParams();
        params.width = imgWidth;
        params.height = imgHeight;
        mEntMediaImage.setLayoutParams(params);

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    public void setData(final BaseVideoModel data) {
        // INVISIBLE rather than GONE, so an empty slot keeps its place in the row.
        setVisibility(data != null ? VISIBLE : INVISIBLE);
        if(data != null) {
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(data != null) {
                        // Name and image URL pass through Uri.encode because they may contain
                        // characters that would break the query string; the other values are
                        // appended as they are.
                        String url = "movieheaven://videoplay?topicId=" + data.getTopicId() + "&videoId=" + data.getMovieId() + "&videoName=" +
                                Uri.encode(data.getName()) + "&videoImgUrl=" + Uri.encode(data.getImg()) + "&videoType=" + data.getMovieTypeName()
                                + "&isAlbum=" + Boolean.toString(data.getAlbum());
                        getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }
                }
            });

            ImageUtils.loadImage(data.getImg(), mEntMediaImage, R.drawable.movie_item_img_holder);
            mEntMediaName.setText(data.getName());
            mEntMediaShopScore.setText(data.getScore() + "");
            double star = data.getScore();
            // Scores above 50 keep the numeric text but leave the star icons as they were.
            if(star > 50) {
                return;
            }

            // Each star is worth 2 points, and any remainder adds one half star. For example, a
            // score of 7 gives iStar 3 and isHalf true, so the row shows three full stars, a half
            // star and one empty star. A score of 8 gives four full stars and one empty star, and
            // 1.5 gives a half star followed by four empty ones.
            int iStar = (int) (star / 2);
            boolean isHalf= (star % 2) != 0;
            if(iStar == 0 && isHalf){
                ((ImageView) mEntMediaShopStar.getChildAt(0)).setImageResource(R.drawable.topic_media_item_halfstar);
                for(int i= 1;i<5;i++){
                    ((ImageView) mEntMediaShopStar.getChildAt(i)).setImageResource(R.drawable.topic_mdeida_item_emptystar);
                }
            }else if(iStar == 0 && !isHalf){
                for(int i= 0;i<5;i++){
                    ((ImageView) mEntMediaShopStar.getChildAt(i)).setImageResource(R.drawable.topic_mdeida_item_emptystar);
                }
            }else if(iStar != 0 && isHalf){
                for(int i=0;i<iStar;i++){
                    ((ImageView) mEntMediaShopStar.getChildAt(i)).setImageResource(R.drawable.topic_media_item_fullstar);
                }
                ((ImageView) mEntMediaShopStar.getChildAt(iStar)).setImageResource(R.drawable.topic_media_item_halfstar);
                for(int i=iStar+1;i<5;i++){
                    ((ImageView) mEntMediaShopStar.getChildAt(i)).setImageResource(R.drawable.topic_mdeida_item_emptystar);
                }
            }else if(iStar != 0 && !isHalf){
                for(int i=0;i<iStar;i++){
                    ((ImageView) mEntMediaShopStar.getChildAt(i)).setImageResource(R.drawable.topic_media_item_fullstar);
                }
                for(int i=iStar;i<5;i++){
                    ((ImageView) mEntMediaShopStar.getChildAt(i)).setImageResource(R.drawable.topic_mdeida_item_emptystar);
                }
            }
        }
    }
}
