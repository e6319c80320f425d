/*
 * Drives a RecyclerView chat list in which user messages, streamed server replies and tip rows are
 * all drawn from one caller-owned list of GeneratedChatData. Callers append rows with addChatData.
 * They then move the last server row through its states with updateLastMessage, stopGenerating,
 * setLastError and setLastTip, each of which changes only that last item and posts the matching
 * notify call. A full bind applies the dark or light colours first, then bindItemView picks
 * alignment, background and visible controls from the row's type and state. Streaming text during
 * generation goes through a true payload, so only the text views are reset. Row buttons send
 * insert, stop and retry actions to the ChatInterface given to setChatInterface.
 */
package com.melnoro.mindmaster.view.app_view.show_file.aigc;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melnoro.custom_view.ToastUtils;
import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.databinding.ItemGenaratedChatBinding;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.flutter.EDFlutterHelper;
import com.melnoro.util.ClipboardUtils;
import com.melnoro.util.Device;
import com.melnoro.util.LogUtils;
import com.melnoro.util.NetUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class GeneratedChatAdapter extends RecyclerView.Adapter<GeneratedChatAdapter.ViewHolder> {
    /**
     * Read on every full bind by applyTheme and bindItemView. setDark does not notify, so rows
     * already on screen keep their old colours until something rebinds them.
     */
    boolean isDark;
    boolean isEnable;

    /**
     * The caller's list instance is stored as given and handed back by getChatDataList, so any
     * outside change needs its own notify call.
     */
    ArrayList<GeneratedChatData> generatedChatDataList;
    ChatInterface chatInterface;
    /**
     * Held weakly so the adapter does not keep the Activity alive; reportChat passes get(), which
     * is null once the Activity has been collected.
     */
    WeakReference<Activity> activityWeakReference;

    public GeneratedChatAdapter(Activity activity, ArrayList<GeneratedChatData> generatedChatDataList) {
        activityWeakReference = new WeakReference<>(activity);
        this.generatedChatDataList = generatedChatDataList;
    }

    /**
     * Applies one streamed event to the last row, and only if that row is a server row. The text
     * is replaced with event.getText(), not appended. A Finish row ignores events, and an Error
     * row makes a new Generating row appear below it. Example: a Generating row gets an event of
     * type 1 with isAnim true; it stays Generating and gets a text-only payload bind. An event of
     * type 2 turns it into Finish and forces a full bind.
     */
    public void updateLastMessage(GeneratedTextPresenter.GeneratedTextEvent event, boolean isAnim) {
        if (generatedChatDataList.size() == 0) {
            return;
        }
        GeneratedChatData lastData = generatedChatDataList.get(generatedChatDataList.size() - 1);
        if (lastData.type != GeneratedChatData.Type_Server) {
            return;
        }
        if (lastData.state == GeneratedChatData.State_Loading) {
            // Event type 2 ends the reply; any other type leaves it generating.
            lastData.state = event.getType() == 2 ? GeneratedChatData.State_Finish : GeneratedChatData.State_Generating;
            lastData.content = event.getText();
            lastData.oriText = event.getOriText();
            lastData.id = event.getMsgId();
            // A full bind is needed here because a Loading row hides the result bubble, and the
            // first chunk must show it.
            notifyItemChanged(generatedChatDataList.size() - 1);
        } else if (lastData.state == GeneratedChatData.State_Generating) {
            lastData.state = event.getType() == 2 ? GeneratedChatData.State_Finish : GeneratedChatData.State_Generating;
            lastData.content = event.getText();
            lastData.oriText = event.getOriText();
            lastData.id = event.getMsgId();
            LogUtils.logDebug("adapter", isAnim + " " + event.getType());
            // Finish always takes a full bind so the operation bar and selectable text appear.
            // With isAnim false a full bind is also used.
            if (lastData.state == GeneratedChatData.State_Finish || !isAnim) {
                notifyItemChanged(generatedChatDataList.size() - 1);
            } else {
                // The true payload goes to the payload overload of onBindViewHolder, which skips
                // layout and visibility work.
                notifyItemChanged(generatedChatDataList.size() - 1, true);
            }
        } else if (lastData.state == GeneratedChatData.State_Error) {
            // The failed row keeps its error display, and the new reply is added as a separate row
            // after it.
            GeneratedChatData newData = new GeneratedChatData();
            newData.content = event.getText();
            newData.oriText = event.getOriText();
            newData.id = event.getMsgId();

            newData.type = GeneratedChatData.Type_Server;
            newData.state = GeneratedChatData.State_Generating;
            generatedChatDataList.add(newData);
            notifyItemInserted(generatedChatDataList.size() - 1);
        }
    }

    /**
     * A Loading row is removed because there is no text to keep, and a Generating row becomes
     * Finish. A server row in any other state is just rebound. Input is re-enabled only when the
     * last row is a server row; an empty list or a user or tip row returns early.
     */
    public void stopGenerating() {
        if (generatedChatDataList.size() == 0) {
            return;
        }
        GeneratedChatData lastData = generatedChatDataList.get(generatedChatDataList.size() - 1);
        if (lastData.type != GeneratedChatData.Type_Server) {
            return;
        }
        if (lastData.state == GeneratedChatData.State_Loading) {
            generatedChatDataList.remove(generatedChatDataList.size() - 1);
            // After the removal, size() equals the removed index. For example, 3 rows lose index
            // 2, size becomes 2, and notifyItemRemoved(2) is posted.
            notifyItemRemoved(generatedChatDataList.size());
            setEnabled(true);
            return;
        }
        if (lastData.state == GeneratedChatData.State_Generating) {
            lastData.state = GeneratedChatData.State_Finish;
        }
        notifyItemChanged(generatedChatDataList.size() - 1);
        setEnabled(true);
    }

    /**
     * Sets visibilities explicitly in each branch because holders are recycled across types and
     * states; a view left untouched would keep whatever an earlier row showed. A type that matches
     * no branch changes nothing.
     */
    public final void bindItemView(GeneratedChatData itemData, ItemGenaratedChatBinding binding) {
        if (itemData.getType() == GeneratedChatData.Type_User) {
            // The cast requires constraintGeneratedResult to sit in a LinearLayout. User bubbles
            // align to the end and wrap their text, while server and tip rows span the full width.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) binding.constraintGeneratedResult.getLayoutParams();
            layoutParams.gravity = Gravity.END;
            layoutParams.width = FrameLayout.LayoutParams.WRAP_CONTENT;
            binding.constraintGeneratedResult.setLayoutParams(layoutParams);

            // User rows hide the whole state strip: loading, stop or retry, and the finish mark.
            binding.constraintState.setVisibility(View.GONE);
            binding.constraintGeneratedResult.setVisibility(View.VISIBLE);

            int resId = isDark ? R.drawable.bg_dialog_box_right_dark : R.drawable.bg_dialog_box_right;
            // The tag caches the background id already set, so frequent rebinds during streaming
            // skip reloading the drawable. A fresh view has a null tag, which never equals the
            // boxed id, so its background is always set once.
            if (!Objects.equals(binding.constraintGeneratedResult.getTag(), resId)) {
                binding.constraintGeneratedResult.setBackgroundResource(resId);
                binding.constraintGeneratedResult.setTag(resId);
            }
            binding.constraintOpe.setVisibility(View.GONE);
            binding.tvChatError.setVisibility(View.GONE);
            // User text shows in tvChatContentServer, the same view that server replies, the copy
            // button and reportChat use.
            binding.tvChatContentServer.setVisibility(View.VISIBLE);
            binding.tvChatContent.setVisibility(View.GONE);
        } else if (itemData.getType() == GeneratedChatData.Type_Server) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) binding.constraintGeneratedResult.getLayoutParams();
            layoutParams.gravity = Gravity.START;
            layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
            binding.constraintGeneratedResult.setLayoutParams(layoutParams);
            binding.constraintState.setVisibility(View.VISIBLE);

            binding.constraintOpe.setVisibility(View.GONE);

            // While loading, only the loading indicators are visible; the result bubble stays
            // hidden until the first chunk arrives.
            if (itemData.getState() == GeneratedChatData.State_Loading) {
                binding.constraintGeneratedResult.setVisibility(View.GONE);
                int resId = isDark ? R.drawable.bg_dialog_box_left_dark_10549f8a : R.drawable.bg_dialog_box_left_10549f8a;
                if (!Objects.equals(binding.constraintGeneratedResult.getTag(), resId)) {
                    binding.constraintGeneratedResult.setBackgroundResource(resId);
                    binding.constraintGeneratedResult.setTag(resId);
                }
                binding.tvGeneratedState.setVisibility(View.GONE);
                binding.tvGeneratedFinish.setVisibility(View.GONE);
                binding.viewLoading.setVisibility(View.VISIBLE);
                binding.dotLoading.setVisibility(View.VISIBLE);
                binding.ivRetry.setVisibility(View.GONE);

                binding.tvChatError.setVisibility(View.GONE);
            } else if (itemData.getState() == GeneratedChatData.State_Finish) {
                binding.constraintGeneratedResult.setVisibility(View.VISIBLE);

                int resId = isDark ? R.drawable.bg_dialog_box_left_dark_10549f8a : R.drawable.bg_dialog_box_left_10549f8a;
                if (!Objects.equals(binding.constraintGeneratedResult.getTag(), resId)) {
                    binding.constraintGeneratedResult.setBackgroundResource(resId);
                    binding.constraintGeneratedResult.setTag(resId);
                }

                binding.tvGeneratedState.setVisibility(View.GONE);
                binding.tvGeneratedFinish.setVisibility(View.VISIBLE);
                binding.viewLoading.setVisibility(View.GONE);
                binding.dotLoading.setVisibility(View.GONE);
                binding.ivRetry.setVisibility(View.GONE);

                binding.tvChatError.setVisibility(View.GONE);
                binding.tvChatContentServer.setVisibility(View.VISIBLE);
                binding.tvChatContent.setVisibility(View.GONE);

                // The operation bar (copy, insert, report) appears only on finished replies.
                binding.constraintOpe.setVisibility(View.VISIBLE);

                // Text becomes selectable only once generation has finished.
                binding.tvChatContentServer.setEnabled(true);
                binding.tvChatContentServer.setTextIsSelectable(true);
            } else if (itemData.getState() == GeneratedChatData.State_Generating) {
                binding.constraintGeneratedResult.setVisibility(View.VISIBLE);

                int resId = isDark ? R.drawable.bg_dialog_box_left_dark_10549f8a : R.drawable.bg_dialog_box_left_10549f8a;
                if (!Objects.equals(binding.constraintGeneratedResult.getTag(), resId)) {
                    binding.constraintGeneratedResult.setBackgroundResource(resId);
                    binding.constraintGeneratedResult.setTag(resId);
                }

                binding.tvGeneratedState.setVisibility(View.VISIBLE);
                // tvGeneratedState also works as a button. Its click handler stops generation when
                // the row is Generating and retries when it is Error.
                binding.tvGeneratedState.setText(binding.getRoot().getContext().getString(com.melnoro.edbean.R.string.tip_generated_stop));
                binding.tvGeneratedFinish.setVisibility(View.GONE);
                binding.viewLoading.setVisibility(View.VISIBLE);
                binding.dotLoading.setVisibility(View.VISIBLE);
                binding.ivRetry.setVisibility(View.GONE);

                binding.tvChatError.setVisibility(View.GONE);
                binding.tvChatContentServer.setVisibility(View.VISIBLE);
                binding.tvChatContent.setVisibility(View.GONE);
            } else if (itemData.getState() == GeneratedChatData.State_Error) {
                // Error rows show the retry icon and put the text in tvChatContent. The error line
                // appears only when the error is non-empty.
                binding.constraintGeneratedResult.setVisibility(View.VISIBLE);

                int resId = R.drawable.bg_dialog_box_left_error;
                if (!Objects.equals(binding.constraintGeneratedResult.getTag(), resId)) {
                    binding.constraintGeneratedResult.setBackgroundResource(resId);
                    binding.constraintGeneratedResult.setTag(resId);
                }

                binding.tvGeneratedState.setVisibility(View.VISIBLE);
                binding.tvGeneratedState.setText(binding.getRoot().getContext().getString(com.melnoro.edbean.R.string.tip_retry));
                binding.tvGeneratedFinish.setVisibility(View.GONE);
                binding.viewLoading.setVisibility(View.GONE);
                binding.dotLoading.setVisibility(View.GONE);
                binding.ivRetry.setVisibility(View.VISIBLE);
                binding.tvChatError.setVisibility(TextUtils.isEmpty(itemData.getError()) ? View.GONE : View.VISIBLE);
                binding.tvChatError.setText(itemData.getError());
                binding.tvChatContentServer.setVisibility(View.GONE);
                binding.tvChatContent.setVisibility(View.VISIBLE);

            } else if (itemData.getState() == GeneratedChatData.State_Error2) {
                // Same error look as above but without the retry controls. The retry click and
                // setLastTip with an empty tip set this state, so such a row cannot be retried
                // again.
                binding.constraintGeneratedResult.setVisibility(View.VISIBLE);

                int resId = R.drawable.bg_dialog_box_left_error;
                if (!Objects.equals(binding.constraintGeneratedResult.getTag(), resId)) {
                    binding.constraintGeneratedResult.setBackgroundResource(resId);
                    binding.constraintGeneratedResult.setTag(resId);
                }

                binding.tvGeneratedState.setVisibility(View.GONE);
                binding.tvGeneratedFinish.setVisibility(View.GONE);
                binding.viewLoading.setVisibility(View.GONE);
                binding.dotLoading.setVisibility(View.GONE);
                binding.ivRetry.setVisibility(View.GONE);
                binding.tvChatError.setVisibility(TextUtils.isEmpty(itemData.getError()) ? View.GONE : View.VISIBLE);
                binding.tvChatError.setText(itemData.getError());
                binding.tvChatContentServer.setVisibility(View.GONE);
                binding.tvChatContent.setVisibility(View.VISIBLE);
            }

        } else if (itemData.getType() == GeneratedChatData.Type_Tip) {
            // Tip rows use the server layout but hide every state control, showing only the
            // content.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) binding.constraintGeneratedResult.getLayoutParams();
            layoutParams.gravity = Gravity.START;
            layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
            binding.constraintGeneratedResult.setLayoutParams(layoutParams);
            binding.constraintState.setVisibility(View.VISIBLE);


            binding.tvGeneratedState.setVisibility(View.GONE);
            binding.tvGeneratedFinish.setVisibility(View.GONE);
            binding.viewLoading.setVisibility(View.GONE);
            binding.dotLoading.setVisibility(View.GONE);
            binding.ivRetry.setVisibility(View.GONE);

            binding.constraintGeneratedResult.setVisibility(View.VISIBLE);

            int resId = isDark ? R.drawable.bg_dialog_box_left_dark_10549f8a : R.drawable.bg_dialog_box_left_10549f8a;
            if (!Objects.equals(binding.constraintGeneratedResult.getTag(), resId)) {
                binding.constraintGeneratedResult.setBackgroundResource(resId);
                binding.constraintGeneratedResult.setTag(resId);
            }

            binding.constraintOpe.setVisibility(View.GONE);
            binding.tvChatError.setVisibility(View.GONE);
            binding.tvChatContentServer.setVisibility(View.VISIBLE);
            binding.tvChatContent.setVisibility(View.GONE);
        }
    }

    /**
     * Skips an empty list or a last row that is user or tip. A Loading row is removed: with size
     * 4, index 3 is removed and notifyItemRemoved(3) is posted. Any other server row becomes a Tip
     * holding the given text, or turns into State_Error2 when the tip is empty. Input is not
     * re-enabled here.
     */
    public void setLastTip(String tip) {
        int size = generatedChatDataList.size();
        if (size == 0) {
            return;
        }
        GeneratedChatData lastData = generatedChatDataList.get((size - 1));
        if (lastData.getType() == GeneratedChatData.Type_User || lastData.getType() == GeneratedChatData.Type_Tip) {
            return;
        }

        if (lastData.getState() == GeneratedChatData.State_Loading) {
            generatedChatDataList.remove((size - 1));
            notifyItemRemoved((size - 1));
        } else {
            if (!TextUtils.isEmpty(tip)) {
                lastData.type = GeneratedChatData.Type_Tip;
                lastData.content = tip;
            } else {
                lastData.state = GeneratedChatData.State_Error2;
            }
            notifyItemChanged((size - 1));
        }
    }

    /**
     * Returns the live backing list, not a copy.
     */
    public ArrayList<GeneratedChatData> getChatDataList() {
        return generatedChatDataList;
    }


    /**
     * Only a server row in Loading or Generating changes: Loading is removed, and Generating
     * becomes Error carrying tipContent. Input is re-enabled for any non-empty list, even when the
     * last row is not a server row.
     */
    public void setLastError(String tipContent) {
        if (generatedChatDataList.size() == 0) {
            return;
        }
        GeneratedChatData lastData = generatedChatDataList.get(generatedChatDataList.size() - 1);
        if (lastData.type == GeneratedChatData.Type_Server) {
            if (lastData.state == GeneratedChatData.State_Loading) {
                generatedChatDataList.remove(generatedChatDataList.size() - 1);
                notifyItemRemoved(generatedChatDataList.size());
            } else if (lastData.state == GeneratedChatData.State_Generating) {
                lastData.state = GeneratedChatData.State_Error;
                lastData.error = tipContent;
                notifyItemChanged(generatedChatDataList.size() - 1);
            }
        }
        setEnabled(true);
    }

    /**
     * Appends and notifies only the new last position, so existing rows are not rebound.
     */
    public void addChatData(GeneratedChatData itemData) {
        generatedChatDataList.add(itemData);
        notifyItemInserted(generatedChatDataList.size() - 1);
    }

    @Override
    public int getItemCount() {
        return generatedChatDataList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The theme is reapplied on each full bind because isDark may have changed since the
        // holder was created.
        applyTheme(holder.binding);
        // The data is looked up by the holder's current layout position, not by the position
        // argument.
        GeneratedChatData itemData = generatedChatDataList.get(holder.getLayoutPosition());
        bindItemView(itemData, holder.binding);
        // Both text views get the content; bindItemView has already chosen which one is visible.
        holder.binding.tvChatContent.setText(itemData.getContent());
        holder.binding.tvChatContentServer.setText(itemData.getContent());
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List payloads) {
        // With no payload, super delegates to the two-argument onBindViewHolder for a full bind.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            // A true payload only refreshes the streamed text
            Boolean updateContent = (Boolean) payloads.get(0);
            if (updateContent) {
                GeneratedChatData itemData = generatedChatDataList.get(holder.getLayoutPosition());
                holder.binding.tvChatContent.setText(itemData.getContent());
                holder.binding.tvChatContentServer.setText(itemData.getContent());
            } else {
                super.onBindViewHolder(holder, position, payloads);
            }
        }
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToParent is false because RecyclerView adds the item view itself.
        return new ViewHolder(ItemGenaratedChatBinding.inflate(LayoutInflater.from(parent.getContext()), parent,
                false));
    }

    /**
     * An inner, non-static class so its listeners can reach the adapter's list, interface and
     * Activity reference.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        ItemGenaratedChatBinding binding;

        public ViewHolder(ItemGenaratedChatBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            // Listeners are attached once per holder, and each looks up its row by layout position
            // at click time, so they stay correct after rebinding.
            binding.ivReportChat.setOnClickListener(v -> {
                reportChat(v);
            });
            // Hides the report button entirely when Device reports a global package.
            if (Device.getInstance().isGlobalPackage()) {
                this.binding.ivReportChat.setVisibility(View.GONE);
            }
            this.binding.ivCopyChat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Copies the displayed text rather than the list item; empty text returns
                    // without a toast.
                    String content = ViewHolder.this.binding.tvChatContentServer.getText().toString();
                    if (TextUtils.isEmpty(content)) {
                        return;
                    }
                    ClipboardUtils.copyTextToClipboard(ViewHolder.this.binding.getRoot().getContext(),
                            content);
                    ToastUtils.showShortToast(ViewHolder.this.binding.getRoot().getContext().getString(com.melnoro.edbean.R.string.tip_copy_success));
                }
            });
            this.binding.ivInsertChatTopic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (outerAdapter().chatInterface == null) {
                        return;
                    }
                    GeneratedChatData itemData = outerAdapter().generatedChatDataList.get(getLayoutPosition());
                    chatInterface.onInsertTopic(itemData);
                }
            });
            this.binding.tvGeneratedState.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (outerAdapter().chatInterface == null) {
                        return;
                    }

                    Context context = ViewHolder.this.binding.getRoot().getContext();
                    // With no network, stop and retry only show a toast and do nothing else.
                    if (!NetUtil.isNetworkAvailable(context)) {
                        ToastUtils.showShortToast(ViewHolder.this.binding.getRoot().getContext().getString(com.melnoro.edbean.R.string.tip_check_network));
                        return;
                    }

                    GeneratedChatData data = outerAdapter().generatedChatDataList.get(getLayoutPosition());
                    if (data.getType() == GeneratedChatData.Type_Server) {
                        if (data.getState() == GeneratedChatData.State_Generating) {
                            chatInterface.stop();
                        } else if (data.getState() == GeneratedChatData.State_Error) {
                            // The state is changed and the controls are hidden directly, without a
                            // notify, so the retry control disappears at once and cannot fire
                            // twice. The retry gets the row's oriText.
                            data.state = GeneratedChatData.State_Error2;
                            ViewHolder.this.binding.ivRetry.setVisibility(View.GONE);
                            ViewHolder.this.binding.tvGeneratedState.setVisibility(View.GONE);
                            chatInterface.onRetry(data.getOriText());
                        }
                    }
                }
            });
        }

        /**
         * Pairs a reply with the row just above it as the question. Position 0 has no earlier row,
         * so it is skipped. The answer is the displayed text, and reporting stops when that text
         * is empty.
         */
        private void reportChat(View v) {
            int pos = getLayoutPosition();
            if (pos < 1 || pos >= generatedChatDataList.size()) {
                return;
            }
            GeneratedChatData question = generatedChatDataList.get(pos - 1);
            String answer = binding.tvChatContentServer.getText().toString();
            if (TextUtils.isEmpty(answer)) {
                return;
            }
            EDFlutterHelper.openAiReport(activityWeakReference.get(), 12, question.content, answer);

        }


        /**
         * Gives the anonymous listeners an explicit handle to the enclosing adapter.
         */
        final GeneratedChatAdapter outerAdapter() {
            return GeneratedChatAdapter.this;
        }
    }

    public void setChatInterface(ChatInterface chatInterface) {
        this.chatInterface = chatInterface;
    }

    public void setDark(boolean dark) {
        isDark = dark;
    }

    /**
     * notifyDataSetChanged rebinds every row, so this call also refreshes theme colours and any
     * state changed without a notify.
     */
    public void setEnabled(boolean enabled) {
        isEnable = enabled;
        notifyDataSetChanged();
    }

    /**
     * Sets the head icon, text colours, icon tints and loading background from isDark, with
     * colours resolved through AppConfig.getColor.
     */
    public final void applyTheme(ItemGenaratedChatBinding binding) {

        binding.ivAiHead.setImageResource(isDark ? R.drawable.vector_ai_output_head_dark : R.drawable.vector_ai_output_head);
        binding.tvChatContent.setTextColor(AppConfig.getColor(isDark ? com.melnoro.edbean.R.color.fill_color_ffffff : com.melnoro.edbean.R.color.fill_color_333333));
        binding.tvChatContentServer.setTextColor(AppConfig.getColor(isDark ? com.melnoro.edbean.R.color.fill_color_ffffff : com.melnoro.edbean.R.color.fill_color_333333));
        binding.ivCopyChat.setColorFilter(AppConfig.getColor(isDark ? com.melnoro.edbean.R.color.fill_color_f4f7fc : com.melnoro.edbean.R.color.fill_color_333333));
        binding.ivInsertChatTopic.setColorFilter(AppConfig.getColor(isDark ? com.melnoro.edbean.R.color.fill_color_f4f7fc : com.melnoro.edbean.R.color.fill_color_333333));

        binding.tvGeneratedFinish.setTextColor(AppConfig.getColor(isDark ? com.melnoro.edbean.R.color.fill_color_ffffff : com.melnoro.edbean.R.color.fill_color_000000));
        binding.viewLoading.setBackgroundResource(isDark ? R.drawable.bg_dialog_box_left_dark : R.drawable.bg_dialog_box_left);
    }

    /**
     * onInsertTopic receives the tapped row, onRetry receives the failed row's original text, and
     * stop is called while a reply is generating.
     */
    public interface ChatInterface {
        void onInsertTopic(GeneratedChatData itemData);

        void onRetry(String question);

        void stop();
    }
}
