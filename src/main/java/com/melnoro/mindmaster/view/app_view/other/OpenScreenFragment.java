/*
 * One page of the opening screens, picked by a position index that selects an image, title,
 * description and button label from four parallel arrays. The button sends positions 0, 1 and 3 to
 * login and position 2 straight to MainActivity, then finishes the host activity three seconds
 * later. On the last page an extra mode link opens MainActivity and finishes the host activity at
 * once.
 */
package com.melnoro.mindmaster.view.app_view.other;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.databinding.FragmentOpenScreenBinding;
import com.melnoro.mindmaster.view.app_view.main.MainActivity;
import com.melnoro.mindmaster.view.base.EDBaseFragment;

public class OpenScreenFragment extends EDBaseFragment {

    FragmentOpenScreenBinding binding;
    int position;
    /**
     * The four arrays are indexed together by position, so they must keep the same length and
     * order. Any position outside 0 to 3 throws when the page is built.
     */
    int[] icon = new int[]{
            R.drawable.vector_open_screen_ai_text,
            R.drawable.vector_open_screen_ai_draw,
            R.drawable.vector_open_screen_template,
            R.drawable.vector_open_screen_multistation
    };

    int[] title = new int[]{
            com.melnoro.edbean.R.string.tip_open_screen_ai_text,
            com.melnoro.edbean.R.string.tip_open_screen_ai_draw,
            com.melnoro.edbean.R.string.tip_open_screen_template,
            com.melnoro.edbean.R.string.tip_open_screen_multistation

    };

    int[] desc = new int[]{
            com.melnoro.edbean.R.string.tip_open_screen_ai_text_desc,
            com.melnoro.edbean.R.string.tip_open_screen_ai_draw_desc,
            com.melnoro.edbean.R.string.tip_open_screen_template_desc,
            com.melnoro.edbean.R.string.tip_open_screen_multistation_desc

    };

    /**
     * Pages 0 and 1 share the same button text.
     */
    int[] buttonTexts = new int[]{
            com.melnoro.edbean.R.string.tip_open_screen_login_experience,
            com.melnoro.edbean.R.string.tip_open_screen_login_experience,
            com.melnoro.edbean.R.string.tip_free_use,
            com.melnoro.edbean.R.string.tip_open_screen_login
    };


    public static OpenScreenFragment newInstance(int position) {
        Bundle args = new Bundle();
        args.putInt("position", position);
        OpenScreenFragment fragment = new OpenScreenFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // 获取传递进来的位置
        if (getArguments() != null) {
            // If the arguments or the key are missing, position stays 0 and the first page is
            // shown.
            position = getArguments().getInt("position", 0);
        }

        binding = FragmentOpenScreenBinding.inflate(inflater, container, false);


        // 根据位置设置不同的内容
        setupContentForPosition(position);

        return binding.getRoot();
    }

    private void setupContentForPosition(int position) {
        // 设置各个位置特有内容
        binding.ivOpenScreen.setImageResource(icon[position]);
        binding.tvTitle.setText(getString(title[position]));
        binding.tvDescription.setText(getString(desc[position]));
        binding.tvExperience.setText(getString(buttonTexts[position]));
        // The mode link is visible only on the last page, position 3.
        binding.tvMode.setVisibility(position == 3 ? View.VISIBLE : View.GONE);
        binding.ivExperience.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This switch reads the method parameter captured by the listener, not the field.
                switch (position) {
                    case 3:
                    case 1:
                    case 0: {
                        goNext(OpenScreenFragment.this);
                        break;
                    }
                    case 2: {

                        Intent intent = new Intent(getActivity(), MainActivity.class);
                        startActivity(intent);
                        break;
                    }
                }
                // The host activity is finished 3000 ms later with no transition, and only if the
                // fragment still has an activity at that point.
                getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                binding.ivExperience.postDelayed(()->finishWithAnimation(),3000);
            }

            private void finishWithAnimation(){
                if (getActivity() != null) {
                    getActivity().overridePendingTransition(0, 0);
                    getActivity().finish();
                }
            }
        });

        binding.tvMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MainActivity.class);
                startActivity(intent);
                // Unlike the button, this path finishes the host activity immediately.
                getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                getActivity().finish();
            }
        });
    }

    /**
     * Static entry point that calls launchLogin on the given fragment.
     */
    public static void goNext(OpenScreenFragment fragment) {
        fragment.launchLogin();
    }
}
