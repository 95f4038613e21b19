/*
 * Shows a help screen as a two-level expandable FAQ list. The outer adapter takes its section
 * titles from a string array. Tapping a section's "+" builds an inner adapter for that section's
 * index and shows it in the row's nested list. The inner adapter reads the matching question and
 * answer arrays, and tapping a question shows or hides its answer. Theme and language come from
 * shared preferences: the language is applied when the context is attached, and the theme is set
 * before the layout is inflated.
 */
package com.cybevan.main.app.Feeds.Activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cybevan.main.app.Common.SetThemeDynamic;
import com.cybevan.main.app.CustomContextWrapper;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Utils.Helper;
import com.cybevan.main.app.Utils.SharedPreference;

public class HelpActivity extends AppCompatActivity implements View.OnClickListener {

    LinearLayout accountLL,askingDoubtsLL,rulesReportingLL,studymaterialLL,coinsLeaderBoardsLL,othersLL;
    RelativeLayout toolbar;
    ImageView back;
    TextView title;
    RecyclerView faqRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme has to be applied before setContentView, because views only pick up themed
        // attributes when they are inflated.
        SetThemeDynamic.setThemeDynamic(this, SharedPreference.getInstance().getString("app_theme"));

        setContentView(R.layout.activity_help2);

        Helper.enableScreenShot(this);

        toolbar = findViewById(R.id.toolbar);
        // The title and back views are looked up inside the toolbar, so these ids only need to be
        // unique within the toolbar layout.
        title = (TextView) toolbar.findViewById(R.id.title);
        title.setText(getString(R.string.faq_title));

        back = (ImageView) toolbar.findViewById(R.id.ibt_toolbar_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing the activity returns to whatever screen is below it on the back stack.
                finish();
            }
        });
        faqRecyclerView = findViewById(R.id.faqRecyclerView);
        // A vertical, non-reversed layout shows the sections top to bottom in the order of the
        // faqArray resource.
        faqRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL,false));
        faqRecyclerView.setAdapter(new FaqRecyclerAdapter());

    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    /**
     * Runs before onCreate, so the locale is fixed before any resource strings are read. The
     * stored value 2 selects "hi", and every other value, including a missing one, selects "en".
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        /**
         * Hindi:  hi
         * English: en
         * */
        String language = SharedPreference.getInstance().getInt("language") == 2 ? "hi" : "en";
        // The locale wrapper is used only above API 25. On API 25 and below, the base context is
        // passed through unchanged.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            super.attachBaseContext(CustomContextWrapper.wrap(newBase, language));
        } else {
            super.attachBaseContext(newBase);
        }
    }

    /**
     * Outer list: one row per entry in faqArray. Each row holds a nested RecyclerView for that
     * section's questions.
     */
    public class FaqRecyclerAdapter extends RecyclerView.Adapter<FaqRecyclerAdapter.FaqHolder>{

         FaqListRecyclerAdapter faqListRecyclerAdapter;
        boolean isfeedsexpanded;


        @NonNull
        @Override
        public FaqHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemview = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_row_faq_group,null);

            return new FaqHolder(itemview);
        }



        @Override
        public void onBindViewHolder(@NonNull final FaqHolder holder, final int position) {

            // Titles and the item count both come from faqArray, so position is always a valid
            // index into it.
            holder.listTitleTextView.setText(getResources().getStringArray(R.array.faqArray)[position]);
            // Recycled holders may have been left expanded, so every bind resets the row to
            // collapsed with a "+" marker.
            holder.questionRecyclerView.setVisibility(View.GONE);
            holder.iconadd.setText("+");

            // The tag records the bound position so the listener can read it back when tapped.
            // Only tags 0 to 4 are handled; a sixth or later section in faqArray shows "+" but
            // does nothing when tapped.
            holder.iconadd.setTag(position);
            holder.iconadd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int tag = (int) view.getTag();
                    switch (tag)
                    {
                        case 0:
                            // Expanded state is read from the row view itself, not kept per
                            // position; a bound row always starts collapsed.
                            if (holder.questionRecyclerView.getVisibility() == View.VISIBLE) {
                                holder.questionRecyclerView.setVisibility(View.GONE);
                                holder.iconadd.setText("+");
                            } else {
                                // Each expand builds a fresh inner adapter, so the questions are
                                // re-read from resources and all start closed. The shared field
                                // keeps only the adapter created most recently, whichever row that
                                // was.
                                faqListRecyclerAdapter = new FaqListRecyclerAdapter(tag);
                                holder.questionRecyclerView.setLayoutManager(new LinearLayoutManager(HelpActivity.this, RecyclerView.VERTICAL, false));
                                holder.questionRecyclerView.setVisibility(View.VISIBLE);
                                holder.iconadd.setText("-");
                                // The adapter is attached only after the layout manager is set, so
                                // the nested list can measure and lay out its rows at once.
                                holder.questionRecyclerView.setAdapter(faqListRecyclerAdapter);
                            }
                            break;
                        case 1:
                            if (holder.questionRecyclerView.getVisibility() == View.VISIBLE) {
                                holder.questionRecyclerView.setVisibility(View.GONE);
                                holder.iconadd.setText("+");
                            } else {
                                faqListRecyclerAdapter = new FaqListRecyclerAdapter(tag);
                                holder.questionRecyclerView.setLayoutManager(new LinearLayoutManager(HelpActivity.this, RecyclerView.VERTICAL, false));
                                holder.questionRecyclerView.setVisibility(View.VISIBLE);
                                holder.iconadd.setText("-");
                                holder.questionRecyclerView.setAdapter(faqListRecyclerAdapter);
                            }
                            break;
                        case 2:
                            if (holder.questionRecyclerView.getVisibility() == View.VISIBLE) {
                                holder.questionRecyclerView.setVisibility(View.GONE);
                                holder.iconadd.setText("+");
                            } else {
                                faqListRecyclerAdapter = new FaqListRecyclerAdapter(tag);
                                holder.questionRecyclerView.setLayoutManager(new LinearLayoutManager(HelpActivity.this, RecyclerView.VERTICAL, false));
                                holder.questionRecyclerView.setVisibility(View.VISIBLE);
                                holder.iconadd.setText("-");
                                holder.questionRecyclerView.setAdapter(faqListRecyclerAdapter);
                            }
                            break;
                        case 3:
                            if (holder.questionRecyclerView.getVisibility() == View.VISIBLE) {
                                holder.questionRecyclerView.setVisibility(View.GONE);
                                holder.iconadd.setText("+");
                            } else {
                                faqListRecyclerAdapter = new FaqListRecyclerAdapter(tag);
                                holder.questionRecyclerView.setLayoutManager(new LinearLayoutManager(HelpActivity.this, RecyclerView.VERTICAL, false));
                                holder.questionRecyclerView.setVisibility(View.VISIBLE);
                                holder.iconadd.setText("-");
                                holder.questionRecyclerView.setAdapter(faqListRecyclerAdapter);
                            }
                            break;
                        case 4:
                            if (holder.questionRecyclerView.getVisibility() == View.VISIBLE) {
                                holder.questionRecyclerView.setVisibility(View.GONE);
                                holder.iconadd.setText("+");
                            } else {
                                faqListRecyclerAdapter = new FaqListRecyclerAdapter(tag);
                                holder.questionRecyclerView.setLayoutManager(new LinearLayoutManager(HelpActivity.this, RecyclerView.VERTICAL, false));
                                holder.questionRecyclerView.setVisibility(View.VISIBLE);
                                holder.iconadd.setText("-");
                                holder.questionRecyclerView.setAdapter(faqListRecyclerAdapter);
                            }
                            break;
                    }

                }
            });
        }

        @Override
        public int getItemCount() {
            // The array is re-read from resources on every call; its length is the number of
            // sections.
            return getResources().getStringArray(R.array.faqArray).length;
        }

        public class FaqHolder extends RecyclerView.ViewHolder {

            RecyclerView questionRecyclerView;
            TextView listTitleTextView;
            TextView iconadd;
            ImageView image;
            RelativeLayout RL;
            public FaqHolder(@NonNull View itemView) {
                super(itemView);

                RL = itemView.findViewById(R.id.RL1);
                // The nested list that receives the per-section question adapter when the row is
                // expanded.
                questionRecyclerView = (RecyclerView) itemView.findViewById(R.id.navRV);
                listTitleTextView = (TextView) itemView.findViewById(R.id.listTitle);
                image=(ImageView)itemView.findViewById(R.id.icon) ;
                iconadd = (TextView) itemView.findViewById(R.id.iconadd);
            }
        }


    }

    /**
     * Inner list: questions and answers for one section, chosen by the index passed to the
     * constructor.
     */
    public class FaqListRecyclerAdapter extends RecyclerView.Adapter<FaqListRecyclerAdapter.FaqListHolder>{

        // index of the FAQ section whose questions are listed
        int positions;

        /**
         * Section index: 0 to 4 select the accountingFaq, postcreationFaq, coinsFaq, billingFaq
         * and rulesFaq arrays and their answer arrays. Any other value gives an empty list.
         */
        public FaqListRecyclerAdapter(int i)
        {
            this.positions=i;
        }

        @NonNull
        @Override
        public FaqListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflating with the parent but attachToRoot false applies the row's layout params
            // while leaving attachment to RecyclerView.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_row_faq,parent,false);
            return new FaqListHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull FaqListHolder holder, int position) {

            // The question and its answer are read at the same position, so each answer array
            // needs at least as many items as its question array. For example, with 5 questions
            // but 4 answers, binding position 4 throws ArrayIndexOutOfBoundsException.
            switch (positions)
            {
                case 0:
                    holder.setSingleFAQData(getResources().getStringArray(R.array.accountingFaq)[position],position, getResources().getStringArray(R.array.accountingFaqAns)[position]);
                    break;
                case 1:
                    holder.setSingleFAQData(getResources().getStringArray(R.array.postcreationFaq)[position],position, getResources().getStringArray(R.array.postcreationFaqAns)[position]);
                    break;
                case 2:
                    holder.setSingleFAQData(getResources().getStringArray(R.array.coinsFaq)[position],position, getResources().getStringArray(R.array.coinsFaqAns)[position]);
                    break;
                case 3:
                    holder.setSingleFAQData(getResources().getStringArray(R.array.billingFaq)[position],position, getResources().getStringArray(R.array.billingFaqAns)[position]);
                    break;
                case 4:
                    holder.setSingleFAQData(getResources().getStringArray(R.array.rulesFaq)[position],position, getResources().getStringArray(R.array.rulesFaqAns)[position]);
                    break;
            }

        }

        @Override
        public int getItemCount() {
            // The count comes only from the question array; answer arrays are not checked here.
            // For an index outside 0 to 4 it falls through to 0, so onBindViewHolder is never
            // called.
            switch (positions) {
                case 0:
                    return getResources().getStringArray(R.array.accountingFaq).length;
                case 1:
                    return getResources().getStringArray(R.array.postcreationFaq).length;
                case 2:
                    return getResources().getStringArray(R.array.coinsFaq).length;
                case 3:
                    return getResources().getStringArray(R.array.billingFaq).length;
                case 4:
                    return getResources().getStringArray(R.array.rulesFaq).length;
            }
            return 0;
        }


        /**
         * Holds one question row: a clickable header with a drop-down arrow, and an answer section
         * with a divider shown only when opened.
         */
        public class FaqListHolder extends RecyclerView.ViewHolder{

            private TextView questionTV;
            private TextView answerTV;
            private TextView questiontextTV;
            private TextView answertextTV;
            private LinearLayout mainLL,parentLL;
            private View dividerId;
            private ImageView dropDownIV;


            /**
             * The constructor caches the row's views once, so binds only set text, visibility and
             * the listener.
             */
            public FaqListHolder(@NonNull View itemView) {
                super(itemView);

                questiontextTV = itemView.findViewById(R.id.questiontextTV);
                questionTV = itemView.findViewById(R.id.questionTV);
                dropDownIV = itemView.findViewById(R.id.dropDownIV);
                answertextTV = itemView.findViewById(R.id.answertextTV);
                answerTV = itemView.findViewById(R.id.answerTV);
                mainLL = itemView.findViewById(R.id.lowerViewItem);
                parentLL = itemView.findViewById(R.id.parentLL);
                dividerId = itemView.findViewById(R.id.dividerV);

                // These two views stay hidden for the holder's lifetime. Only questiontextTV and
                // answertextTV receive text in setSingleFAQData.
                questionTV.setVisibility(View.GONE);
                answerTV.setVisibility(View.GONE);




            }

            /**
             * The listener is replaced on every bind, so it always toggles this holder's own
             * views. Each bind starts the question in the closed state.
             */
            public void setSingleFAQData( String question, int position, String answer) {

                // Reset to closed first, because a recycled holder may still show the previous
                // question's answer.
                mainLL.setVisibility(View.GONE);
                dividerId.setVisibility(View.GONE);
                dropDownIV.setImageResource(R.drawable.down_arrow);

                // Toggle the answer section on tap
                parentLL.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The visibility of mainLL is the only open/closed state. The divider and
                        // arrow icon are set to match it on each tap.
                        if (mainLL.getVisibility() == View.GONE) {
                            mainLL.setVisibility(View.VISIBLE);
                            dividerId.setVisibility(View.VISIBLE);
                            dropDownIV.setImageResource(R.drawable.up_arrow);
                        }
                        else
                        {
                            mainLL.setVisibility(View.GONE);
                            dividerId.setVisibility(View.GONE);
                            dropDownIV.setImageResource(R.drawable.down_arrow);
                        }
                    }
                });

                // Set Data to Textview
                questiontextTV.setText(question);
                // The answer text is set even while its section is hidden, so opening it shows the
                // text without another bind.
                answertextTV.setText(answer);

            }


        }
    }
}
