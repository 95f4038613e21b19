/*
 * Builds a home screen list from one MasterFeedsHitResponse. The adapter always reports five rows,
 * and getItemViewType maps positions 0 to 4 to a banner slider, suggested videos, popular courses,
 * popular tests and a rate-us card. onCreateViewHolder inflates a layout and inner holder for the
 * requested type, and onBindViewHolder pulls the matching list from the response and passes it to
 * that holder's setData. Each section holder nests a horizontal RecyclerView and either fills it
 * or hides its containers when the list is null or empty. The slider holder runs a Timer that
 * advances its ViewPager on the UI thread and stops it when the row is detached.
 */
package com.cybevan.main.app.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cybevan.main.app.Common.BaseABNavActivity;
import com.cybevan.main.app.Model.Banner;
import com.cybevan.main.app.Model.Course_Data;
import com.cybevan.main.app.Model.Courselist;
import com.cybevan.main.app.Model.Courses.DailyDoseMenu;
import com.cybevan.main.app.Model.Video;
import com.cybevan.main.app.Practice.Interface.OnItemClickListener;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Response.MasterFeedsHitResponse;
import com.cybevan.main.app.Study.Adapter.BannerVPAdapter;
import com.cybevan.main.app.Utils.Helper;
import com.cybevan.main.app.home.activity.LatestYoutubeViewAllActivity;
import com.cybevan.main.app.home.activity.SuggestedVideoViewAllActivity;
import com.cybevan.main.app.home.model.YoutubeVedio;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Inner holders are non-static so they can read context, the response and the click listener
 * directly; context is cast to Activity and BaseABNavActivity in places, so it must be such an
 * activity.
 */
public class HomeRVAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Source of every row's data. The slider's dots and timer call getBanner_list() again on every
     * use rather than keeping the list passed to setData.
     */
    MasterFeedsHitResponse masterFeedsHitResponse;
    Context context;
    /**
     * Overwritten with the last bound position on each onBindViewHolder call, so it follows
     * binding order, not what is on screen.
     */
    public int position;
    /**
     * View type codes. onBindViewHolder compares against the literals 0 to 4, so SLIDER through
     * RATEUS must keep these values.
     */
    private int SLIDER = 0;
    private int SUGGESTED_VIDEO = 1;
    private int POPULARCOURSE = 2;
    private int POPULARTEST = 3;
    private int RATEUS = 4;
    private int DAILYDOSE = 5;
    private int LATESTYOUTUBEVIDEO = 6;
    private int MARQUE=7;
    /**
     * Receives the view-all clicks of the popular course and popular test rows.
     */
    OnItemClickListener onItemClickListener;

    public HomeRVAdapter(Context context, MasterFeedsHitResponse masterFeedsHitResponse, OnItemClickListener onItemClickListener) {
        this.context = context;
        this.masterFeedsHitResponse = masterFeedsHitResponse;
        this.onItemClickListener = onItemClickListener;
    }




    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        // Suggested videos, popular courses, popular tests and the YouTube list share
        // home_rv_layout and differ only in how their holders bind it.
        if (viewType == SLIDER) {
            View view1 = LayoutInflater.from(context).inflate(R.layout.home_slider_layout, parent, false);
            return new SliderViewHolder(view1);

        } else if (viewType == DAILYDOSE) {
            View view1 = LayoutInflater.from(context).inflate(R.layout.home_rv_dailydose_layout, parent, false);
            return new DailydoseViewHolder(view1);

        } else if (viewType == SUGGESTED_VIDEO) {

            View view1 = LayoutInflater.from(context).inflate(R.layout.home_rv_layout, parent, false);
            return new SuggestedVideosViewHolder(view1);


        }  else if (viewType ==MARQUE) {

            View view1 = LayoutInflater.from(context).inflate(R.layout.home_rv_marque_layout, parent, false);
            return new marqueViewHolder(view1);

        }


        else if (viewType == POPULARCOURSE) {
            View view1 = LayoutInflater.from(context).inflate(R.layout.home_rv_layout, parent, false);
            return new PopularCourseViewHolder(view1);

        } else if (viewType == POPULARTEST) {
            View view1 = LayoutInflater.from(context).inflate(R.layout.home_rv_layout, parent, false);
            return new PopularTestCourseViewHolder(view1);

        } else if (viewType == LATESTYOUTUBEVIDEO) {
            View view1 = LayoutInflater.from(context).inflate(R.layout.home_rv_layout, parent, false);
            return new YoutubeListViewHolder(view1);

        } else  if( viewType ==RATEUS)
        {
            View view1 = LayoutInflater.from(context).inflate(R.layout.home_rv_tateus_layout, parent, false);
            return new RateusViewHolder(view1);

        }

        // An unmatched type gets a holder around an empty View so this method never returns null;
        // onBindViewHolder binds nothing for types outside 0 to 4.
        return new RecyclerView.ViewHolder(new View(context)) {
        };

    }


    /**
     * The type depends on position alone: 0 slider, 1 suggested videos, 2 popular courses, 3
     * popular tests, 4 rate us, and any other position falls back to SLIDER (0).
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return SLIDER;
        } else if (position == 1) {
            return SUGGESTED_VIDEO;
        }else if (position == 2) {
            return POPULARCOURSE;
        } else if (position == 3) {
            return POPULARTEST;
        } else if( position ==4){
            return RATEUS;
        }


        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.position = position;

        // The casts below hold because the type is recomputed from the same position the holder
        // was created for. RateusViewHolder.setData ignores its argument, so null is passed for
        // it.
        int itemtype = getItemViewType(position);
        if (itemtype == 0) {
            ((SliderViewHolder) holder).setData(masterFeedsHitResponse.getBanner_list());
        } else if (itemtype == 1) {
            ((SuggestedVideosViewHolder) holder).setData(masterFeedsHitResponse.getSuggested_videos());
        }  else if (itemtype == 2) {
            ((PopularCourseViewHolder) holder).setData(masterFeedsHitResponse.getPopular_course());

        } else if (itemtype == 3) {
            ((PopularTestCourseViewHolder) holder).setData(masterFeedsHitResponse.getPopular_test_courses());

        } else if (itemtype == 4) {

           ((RateusViewHolder) holder).setData(null);

        }
    }

    @Override
    public int getItemCount() {

        // Fixed row count matching the five positions getItemViewType names; a section with no
        // data hides its views instead of being removed from the list.
        return 5;
    }


    /**
     * Shows the banners in a ViewPager with page dots and a repeating auto-advance timer tied to
     * the row's attach state.
     */
    public class SliderViewHolder extends RecyclerView.ViewHolder {
        RecyclerView RV;
        TextView viewAllTV;
        TextView practiceNameTV;
        /**
         * layoutDots and dotsLayout are looked up from the same id; addBottomDots works through
         * dotsLayout.
         */
        LinearLayout layoutDots;
        RelativeLayout view_pagerRL;
        private ViewPager ibt_frag_home_VP;
        private LinearLayout dotsLayout;
        private ImageView[] dots;
        /**
         * Null while stopped. The attach listener only creates a timer when this is null, and
         * initSlider cancels any old one before replacing it, so one live task runs per holder.
         */
        private Timer timer;



        public SliderViewHolder(View itemView) {
            super(itemView);
            layoutDots = itemView.findViewById(R.id.layoutDots);
            view_pagerRL  = itemView.findViewById(R.id.view_pagerRL);
            ibt_frag_home_VP = (ViewPager) itemView.findViewById(R.id.ibt_frag_home_VP);
            dotsLayout = (LinearLayout) itemView.findViewById(R.id.layoutDots);
            // Stops the timer when the row leaves the window and restarts it on reattach, but only
            // once setData has given the pager an adapter.
            itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    if (timer == null && ibt_frag_home_VP.getAdapter() != null) {
                        timer = new Timer();
                        // First move 4 s after attach, then every 6 s.
                        timer.scheduleAtFixedRate(new MyTimer(), 4000, 6000);
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                }
            });

        }

        public void setData(List<Banner> list) {
            initSlider(list);

        }


        /**
         * Precondition: list must be non-null, because the ArrayList copy constructor throws on
         * null. The dots are drawn for page 0 before the new adapter is set, since a fresh adapter
         * starts on the first page.
         */
        private void initSlider(List<Banner> list) {
            addBottomDots(0);
            view_pagerRL.setVisibility(View.VISIBLE);
            // The pager gets a copy of the list, so later changes to the caller's list do not
            // reach it; context must be an Activity for this cast.
            BannerVPAdapter bannerVPAdapter = new BannerVPAdapter((Activity) context, new ArrayList<>(list), true);
            ibt_frag_home_VP.setAdapter(bannerVPAdapter);
            // Removing before adding keeps a single listener when the same holder is bound more
            // than once.
            ibt_frag_home_VP.removeOnPageChangeListener(viewPagerPageChangeListener);
            ibt_frag_home_VP.addOnPageChangeListener(viewPagerPageChangeListener);
            //creating a timer to make the mViewPager  scroll continuously
            if (timer != null) {
                // Cancel the running timer first so rebinding never leaves two tasks moving the
                // same pager.
                timer.cancel();
            }
            timer = new Timer();
            timer.scheduleAtFixedRate(new MyTimer(), 4000, 6000);
            changePagerScroller();
        }


        /**
         * Replaces ViewPager's private mScroller field by reflection with a ViewPagerScroller so
         * page changes animate more slowly. If the field lookup or assignment throws, the stack
         * trace is printed and the default scroller stays in place.
         */
        private void changePagerScroller() {
            try {
                Field f = ViewPager.class.getDeclaredField("mScroller");
                f.setAccessible(true);
                ViewPagerScroller viewPagerScroller = new ViewPagerScroller(ibt_frag_home_VP.getContext());
                f.set(ibt_frag_home_VP, viewPagerScroller);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        ViewPager.OnPageChangeListener viewPagerPageChangeListener = new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Redraws the dots so the selected one follows the page, whether the move came
                // from the timer or a swipe.
                addBottomDots(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };

        /**
         * Both startScroll overloads drop the requested duration and use mScrollDuration (3000
         * ms), so every animated page change through this scroller takes the same time.
         */
        public class ViewPagerScroller extends Scroller {
            private int mScrollDuration = 3000;

            public ViewPagerScroller(Context context) {
                super(context);
            }

            public ViewPagerScroller(Context context, Interpolator interpolator) {
                super(context, interpolator);
            }

            @Override
            public void startScroll(int startX, int startY, int dx, int dy, int duration) {
                super.startScroll(startX, startY, dx, dy, mScrollDuration);
            }

            @Override
            public void startScroll(int startX, int startY, int dx, int dy) {
                super.startScroll(startX, startY, dx, dy, mScrollDuration);
            }
        }


        /**
         * Rebuilds the dots from scratch on each call. With 3 banners and currentPage 1 it adds
         * three unselected dots, then marks the second selected; with zero or one banner the
         * layout is left empty. currentPage must be below the banner count.
         */
        private void addBottomDots(int currentPage) {
            dotsLayout.removeAllViews();
            if (masterFeedsHitResponse.getBanner_list().size() > 1) {
                dots = new ImageView[masterFeedsHitResponse.getBanner_list().size()];

                for (int i = 0; i < dots.length; i++) {
                    dots[i] = new ImageView(context);
                    dots[i].setImageResource(R.drawable.nonselecteditem_dot);
                    dots[i].setPadding(5, 5, 5, 0);
                    dotsLayout.addView(dots[i]);
                }
                if (dots.length > 0) {
                    dots[currentPage].setImageResource(R.drawable.selecteditem_dot);
                }
            }
        }

        /**
         * Page the timer last moved to; MyTimer writes it, while the dots use the page passed to
         * onPageSelected.
         */
        private int currentPage = 0;

        /**
         * Runs on the Timer's background thread, so the page change is posted to the UI thread
         * through the activity; if context is not a BaseABNavActivity the cast fails on the first
         * tick.
         */
        class MyTimer extends TimerTask {

            @Override
            public void run() {
                ((BaseABNavActivity) context).runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // Advance one page until the last, then wrap: with 4 banners, page 1 goes
                        // to 2 and page 3 goes back to 0.
                        if (ibt_frag_home_VP.getCurrentItem() < masterFeedsHitResponse.getBanner_list().size() - 1) {
                            currentPage = ibt_frag_home_VP.getCurrentItem() + 1;
                            ibt_frag_home_VP.setCurrentItem(currentPage, true);
                        } else if (ibt_frag_home_VP.getCurrentItem() == masterFeedsHitResponse.getBanner_list().size() - 1) {
                            ibt_frag_home_VP.setCurrentItem(0, true);
                            currentPage = 0;
                        } else if(ibt_frag_home_VP.getCurrentItem()==2){
                            ibt_frag_home_VP.setCurrentItem(3,true);
                        } else if(ibt_frag_home_VP.getCurrentItem() == 3){
                            ibt_frag_home_VP.setCurrentItem(0,true);
                        }


                    }
                });
            }
        }
    }


    /**
     * Title, subtitle and a horizontal video list; the view-all link opens
     * SuggestedVideoViewAllActivity.
     */
    public class SuggestedVideosViewHolder extends RecyclerView.ViewHolder {
        RecyclerView RV;
        TextView  viewAllTV,practiceNameTV,practiceNameTV2;
        LinearLayout ibt_single_item_LL;
        RelativeLayout ibt_single_item_RL;
        public SuggestedVideosViewHolder(View itemView) {
            super(itemView);
            practiceNameTV = (TextView) itemView.findViewById(R.id.practiceNameTV);
            practiceNameTV2 = (TextView) itemView.findViewById(R.id.practiceNameTV2);
            viewAllTV = (TextView) itemView.findViewById(R.id.viewAllTV);
            RV = (RecyclerView) itemView.findViewById(R.id.ibt_practice_single_RV);
            ibt_single_item_LL = (LinearLayout) itemView.findViewById(R.id.ibt_single_item_LL);
            ibt_single_item_RL = (RelativeLayout) itemView.findViewById(R.id.ibt_single_item_RL);

        }

        public void setData(List<Video> list) {
            // A null or empty list hides both containers so the row collapses instead of showing a
            // bare header.
            if(list!=null && list.size() > 0){
                practiceNameTV.setText(context.getResources().getString(R.string.recommanded_learning));
                practiceNameTV2.setText(context.getResources().getString(R.string.all_the_content_handpicked_for_you));

                // The sections pass the int, the context and the list to HomeRVAdapter1 in
                // different orders, which selects different constructors, so keep each call's
                // argument order when editing.
                HomeRVAdapter1 rvAdpter = new HomeRVAdapter1(2, context,list);
                RV.setLayoutManager(new LinearLayoutManager(context,  LinearLayoutManager.HORIZONTAL, false));
                RV.setAdapter(rvAdpter);

                viewAllTV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, SuggestedVideoViewAllActivity.class);
                     context.startActivity(intent);
                    }
                });
            }
            else {
                ibt_single_item_LL.setVisibility(View.GONE);
                ibt_single_item_RL.setVisibility(View.GONE);

            }


        }
    }


    /**
     * Binds a horizontal DailyDoseHomeAdapter directly, with no null or empty check of its own.
     */
    public class DailydoseViewHolder extends RecyclerView.ViewHolder {
        RecyclerView RV;

        public DailydoseViewHolder(View itemView) {
            super(itemView);
            RV = (RecyclerView) itemView.findViewById(R.id.rv_dailydose);


        }

        public void setData(ArrayList<DailyDoseMenu> list) {


            DailyDoseHomeAdapter rvAdpter = new DailyDoseHomeAdapter(context, list);
            RV.setLayoutManager(new LinearLayoutManager(context,  LinearLayoutManager.HORIZONTAL, false));
            RV.setAdapter(rvAdpter);

        }
    }



    /**
     * Uses the same layout as the course rows with the subtitle hidden in the constructor; the
     * view-all link opens LatestYoutubeViewAllActivity.
     */
    public class YoutubeListViewHolder extends RecyclerView.ViewHolder {
        RecyclerView RV;
        TextView practiceNameTV, viewAllTV,practiceNameTV2;
        LinearLayout ibt_single_item_LL;
        RelativeLayout ibt_single_item_RL;

        public YoutubeListViewHolder(View itemView) {
            super(itemView);
            practiceNameTV = (TextView) itemView.findViewById(R.id.practiceNameTV);
            practiceNameTV2 = (TextView) itemView.findViewById(R.id.practiceNameTV2);
            viewAllTV = (TextView) itemView.findViewById(R.id.viewAllTV);
            RV = (RecyclerView) itemView.findViewById(R.id.ibt_practice_single_RV);
            ibt_single_item_LL = (LinearLayout) itemView.findViewById(R.id.ibt_single_item_LL);
            ibt_single_item_RL = (RelativeLayout) itemView.findViewById(R.id.ibt_single_item_RL);
            practiceNameTV2.setVisibility(View.GONE);

        }

        public void setData(List<YoutubeVedio> list) {
            // A null or empty list hides both containers; otherwise the title, horizontal list and
            // view-all link are set.
            if (list!= null && list.size()>0 ) {
                practiceNameTV.setText(context.getResources().getString(R.string.latestyoutubevideo));


                HomeRVAdapter1 rvAdpter = new HomeRVAdapter1(context, list , 3);
                RV.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                RV.setAdapter(rvAdpter);

                viewAllTV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, LatestYoutubeViewAllActivity.class);
                        context.startActivity(intent);
                    }
                });

                }else {
                ibt_single_item_LL.setVisibility(View.GONE);
                ibt_single_item_RL.setVisibility(View.GONE);

            }
        }
    }

    /**
     * Same layout and empty handling as the test row; only the title string and the id list sent
     * on view-all differ.
     */
    public class PopularCourseViewHolder extends RecyclerView.ViewHolder {
        RecyclerView RV;
        TextView practiceNameTV, viewAllTV,practiceNameTV2;
        LinearLayout ibt_single_item_LL;
        RelativeLayout ibt_single_item_RL;

        public PopularCourseViewHolder(View itemView) {
            super(itemView);
            practiceNameTV = (TextView) itemView.findViewById(R.id.practiceNameTV);
            practiceNameTV2 = (TextView) itemView.findViewById(R.id.practiceNameTV2);
            viewAllTV = (TextView) itemView.findViewById(R.id.viewAllTV);
            RV = (RecyclerView) itemView.findViewById(R.id.ibt_practice_single_RV);
            ibt_single_item_LL = (LinearLayout) itemView.findViewById(R.id.ibt_single_item_LL);
            ibt_single_item_RL = (RelativeLayout) itemView.findViewById(R.id.ibt_single_item_RL);
            practiceNameTV2.setVisibility(View.GONE);

        }

        public void setData(ArrayList<Courselist> list) {
            // A null or empty list collapses the row by hiding both containers.
            if (list!= null && list.size()>0 ) {
                practiceNameTV.setText(context.getResources().getString(R.string.popularcourse));


                HomeRVAdapter1 rvAdpter = new HomeRVAdapter1(context, 1, list);
                RV.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                RV.setAdapter(rvAdpter);

                viewAllTV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Hands navigation to the listener with "1", the course type ids from the
                        // response's section divider, and null.
                        onItemClickListener.onItemClick("1",masterFeedsHitResponse.getSectionDivider().getCourseTypeIds(),null);
                    }
                });

            }else {
                ibt_single_item_LL.setVisibility(View.GONE);
                ibt_single_item_RL.setVisibility(View.GONE);

            }
        }

    }

    /**
     * Mirrors PopularCourseViewHolder but titles the row as tests and sends the test type ids on
     * view-all.
     */
    public class PopularTestCourseViewHolder extends RecyclerView.ViewHolder {
        RecyclerView RV;
        TextView practiceNameTV, viewAllTV,practiceNameTV2;
        LinearLayout ibt_single_item_LL;
        RelativeLayout ibt_single_item_RL;

        public PopularTestCourseViewHolder(View itemView) {
            super(itemView);
            practiceNameTV = (TextView) itemView.findViewById(R.id.practiceNameTV);
            practiceNameTV2 = (TextView) itemView.findViewById(R.id.practiceNameTV2);
            viewAllTV = (TextView) itemView.findViewById(R.id.viewAllTV);
            RV = (RecyclerView) itemView.findViewById(R.id.ibt_practice_single_RV);
            ibt_single_item_LL = (LinearLayout) itemView.findViewById(R.id.ibt_single_item_LL);
            ibt_single_item_RL = (RelativeLayout) itemView.findViewById(R.id.ibt_single_item_RL);
            practiceNameTV2.setVisibility(View.GONE);

        }

        public void setData(ArrayList<Courselist> list)  {
            // A null or empty list collapses the row by hiding both containers.
            if (list!= null && list.size()>0 ) {
                practiceNameTV.setText(context.getResources().getString(R.string.populartest));


                HomeRVAdapter1 rvAdpter = new HomeRVAdapter1(context, 1, list);
                RV.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                RV.setAdapter(rvAdpter);

                viewAllTV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Differs from the course row only here: getTestTypeIds is sent instead of
                        // getCourseTypeIds.
                        onItemClickListener.onItemClick("1",masterFeedsHitResponse.getSectionDivider().getTestTypeIds(),null);

                        }
                });

            }else {
                ibt_single_item_LL.setVisibility(View.GONE);
                ibt_single_item_RL.setVisibility(View.GONE);

            }
        }

    }


    /**
     * Static call-to-action card; only the two text views are looked up.
     */
    public class RateusViewHolder extends RecyclerView.ViewHolder {
        TextView tv_rateus,tv_rateusTV;

        LinearLayout ibt_single_item_LL;
        RelativeLayout ibt_single_item_RL;
        RecyclerView RV;

        public RateusViewHolder(View itemView) {
            super(itemView);

            tv_rateus = (TextView) itemView.findViewById(R.id.tv_rateus);
            tv_rateusTV = (TextView) itemView.findViewById(R.id.tv_rateusTV);

        }

        /**
         * courselist is not read. The text adds the app_name string to a fixed sentence, and the
         * button passes context, cast to Activity, to Helper.rateapp.
         */
        public void setData(Course_Data courselist) {

            tv_rateusTV.setText("Please rate this App if you enjoy using "+context.getResources().getString(R.string.app_name));
            tv_rateus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Helper.rateapp(((Activity) context));
                }
            });

        }
    }

    /**
     * Renders a string of HTML in a WebView.
     */
    public class marqueViewHolder extends RecyclerView.ViewHolder {
        WebView webviewMarque;
        WebView viewAllTV;

        public marqueViewHolder(View itemView) {
            super(itemView);

            webviewMarque = (WebView) itemView.findViewById(R.id.scrollingtext1);


        }

        public void setData(String data) {

                // With a null base URL and a null history URL, the string is rendered directly as
                // UTF-8 HTML rather than loaded from a URL.
                webviewMarque.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);


        }
    }
}
