/*
 * Binds call recordings to list rows that show a start time, a duration and a play/stop button.
 * Recordings are played from their URL with a single MediaPlayer shared by all rows.
 * playingPosition marks the row whose button shows the stop icon, with -1 meaning none. Each click
 * and each completion ends with notifyDataSetChanged so the icons redraw. The host calls
 * stopPlayback to release the player.
 */
package com.zalratec.finding.message.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalratec.finding.R;
import com.zalratec.finding.common.util.StringUtil;
import com.zalratec.finding.common.util.ToastUtil;
import com.zalratec.finding.net.bean.RecordingBean;

import java.util.List;

public class RecordingAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<RecordingBean> records;
    private Context context;
    /**
     * Row index of the recording being played, or -1 when nothing is playing.
     */
    private int playingPosition = -1;
    /**
     * Non-null only while a created player has not yet been released; it is set back to null after
     * every release.
     */
    private MediaPlayer mediaPlayer;

    public RecordingAdapter(Context context, List<RecordingBean> records) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.records = records;
    }

    @Override
    public int getCount() {
        return records != null ? records.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public static class ViewHolder {
        ImageView icon;// 录音icon
        TextView startTimeText;
        TextView durationText;
        ImageView playButton;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.im_adapter_record_item, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.record_icon);
            holder.startTimeText = (TextView) convertView.findViewById(R.id.record_start_time);
            holder.durationText = (TextView) convertView.findViewById(R.id.record_time);
            holder.playButton = (ImageView) convertView.findViewById(R.id.record_start);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final RecordingBean bean = records.get(position);

        // 开始时间
        holder.startTimeText.setText(bean.getStartTime());

        // 录音时长
        int s = Integer.parseInt(bean.getDuration());
        // Seconds become h:mm:ss. For example, 3725 gives 3725/3600 = 1 hour, 3725%3600 = 125 and
        // 125/60 = 2 minutes, and 3725%60 = 5 seconds, so the text is 1:02:05. Hours are not
        // padded.
        String duration = String.format("%d:%02d:%02d", s / 3600, s % 3600 / 60, s % 60);
        holder.durationText.setText(duration);

        // 播放图标
        if (position == playingPosition) {
            holder.playButton.setImageResource(R.drawable.record_stop);
        } else {
            holder.playButton.setImageResource(R.drawable.record_play);
        }

        // Rows without a URL get their listener cleared, so a recycled view cannot keep a listener
        // that plays another row's recording.
        if (!StringUtil.isBlank(bean.getRecordUrl())) {
            holder.playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Any click while a player exists stops it, even a click on a different row,
                    // so a second click is needed to start the new recording.
                    if (mediaPlayer != null) {
                        playingPosition = -1;
                        mediaPlayer.stop();
                        mediaPlayer.release();
                        ToastUtil.showShort("录音已停止");
                        mediaPlayer = null;
                    } else {
                    	playingPosition = position;
                        String path = bean.getRecordUrl();
                        Uri uri = Uri.parse(path);
                        // MediaPlayer.create prepares the source before returning and gives null
                        // if it cannot. That null case resets playingPosition.
                        mediaPlayer = MediaPlayer.create(context, uri);
                        if (mediaPlayer != null) {
                            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    // When playback reaches its end, the row icon is reset and the
                                    // player is freed the same way a stop click does it.
                                    playingPosition = -1;
                                    mp.release();
                                    mediaPlayer = null;
                                    ToastUtil.showShort("录音已停止");
                                    notifyDataSetChanged();
                                }
                            });
                            ToastUtil.showShort("录音正在加载,请等待");
                            mediaPlayer.start();
                        } else {
                            playingPosition = -1;
                            ToastUtil.showShort("录音异常");
                        }
                    }
                    // Redraws the rows so the play and stop icons follow the new playingPosition.
                    notifyDataSetChanged();
                }
            });
        } else {
            holder.playButton.setOnClickListener(null);
        }
        return convertView;
    }

    /**
     * Does nothing when no player exists, so calling it with nothing playing has no effect.
     */
    public void stopPlayback() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            playingPosition = -1;
            notifyDataSetChanged();
        }
    }
}
