/*
 * Grid adapter over the image file names in one directory, where each cell is a square one third
 * of the window wide with a checkbox. Selection lives in two places: the `isSelected` map keyed by
 * position, used when `total` is 1, and the shared `NewAlbumActivity.mSelectedImage` list of full
 * paths. In single-choice mode a tap toggles the tapped cell, clears all others, redraws, and
 * copies the choice into `Bimp.tempSelectBitmap`. Otherwise a tap adds or removes the path, up to
 * `total` paths. `setSelectList` must run before cells are bound, because `convert` unboxes the
 * map value for each position.
 */
package io.virtualapp.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.db.box.R;

import io.virtualapp.activity.NewAlbumActivity;
import io.virtualapp.image.ImageItemBean;
import io.virtualapp.utils.AndroidUtil;
import io.virtualapp.utils.Bimp;
import io.virtualapp.utils.ToastUtil;
import io.virtualapp.view.ChoosePicViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewAlbumAdapter extends ChoosePicsAdapter<String> {
    /**
     * The maximum number of images that can be chosen; 1 switches taps to single-choice mode.
     */
    private int total = 0;
    /**
     * When 1, every bind reloads the cell image. A single-choice tap sets it to 0 so that the
     * redraw only updates the checkboxes.
     */
    private int isRefreshPic = 1;
    private String mDirPath;
    private NewAlbumActivity context;
    private int remain;


    public NewAlbumAdapter(NewAlbumActivity context, List<String> mDatas, int itemLayoutId,
                           String dirPath, int remain, int total) {
        super(context, mDatas, itemLayoutId);
        this.mDirPath = dirPath;
        this.context = context;
        this.remain = remain;
        this.total = total;
    }

    /**
     * Position to checked flag. Reading a position that was never put returns null, which fails
     * when unboxed.
     */
    private Map<Integer, Boolean> isSelected = new HashMap<>();

    /**
     * Marks every current position as unchecked.
     */
    public void setSelectList() {
        for (int i = 0; i < mDatas.size(); i++) {
            isSelected.put(i,false);
        }
    }

    public void setRefreshPicture(int isRefresh) {
        this.isRefreshPic = isRefresh;
    }

    @Override
    public void convert(final ChoosePicViewHolder helper, final String item) {
        if (isRefreshPic == 1) {
            // The placeholder is set before the real image is loaded, so a recycled cell does not
            // show the previous picture while loading.
            helper.setImageResource(R.id.id_item_image, R.mipmap.icon_no_picture);
            helper.setImageByUrl(R.id.id_item_image, mDirPath + "/" + item);
        }

        final ImageView mImageView = (ImageView) helper.getView(R.id.id_item_image);
        final CheckBox cbChooseStatus = (CheckBox) helper.getView(R.id.cbChooseStatus);

        // Each cell is made square at one third of the window width, for example 360 px for a
        // window 1080 px wide.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(AndroidUtil.getWindowWidth(context) / 3,
                AndroidUtil.getWindowWidth(context) / 3);
        mImageView.setLayoutParams(layoutParams);

        mImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                boolean isChecked = true;
                if (total == 1) {
                    isRefreshPic = 0;

                    // Tapping an already checked cell unchecks it. For cells 0 to 3 with cell 2
                    // checked, tapping 2 leaves all four false, while tapping 1 leaves only cell 1
                    // true.
                    if (isSelected.get(helper.getPosition())) {
                        isChecked = false;
                    }
                    for (Integer key : isSelected.keySet()) {
                        isSelected.put(key,false);
                    }
                    isSelected.put(helper.getPosition(),isChecked);
                    notifyDataSetChanged();
                    // Both shared lists are cleared and refilled with at most the one tapped path,
                    // so they stay in step with the map.
                    NewAlbumActivity.mSelectedImage.clear();
                    Bimp.tempSelectBitmap.clear();
                    if (isChecked) {
                        NewAlbumActivity.mSelectedImage.add(mDirPath + "/" + item);
                        ImageItemBean takePhoto = new ImageItemBean();
                        takePhoto.setImagePath(mDirPath + "/" + item);
                        Bimp.tempSelectBitmap.add(takePhoto);
                    }
                } else if (NewAlbumActivity.mSelectedImage != null && NewAlbumActivity.mSelectedImage.contains(mDirPath + "/" + item)) {
                    NewAlbumActivity.mSelectedImage.remove(mDirPath + "/" + item);
                    cbChooseStatus.setChecked(false);
                } else if (NewAlbumActivity.mSelectedImage != null && NewAlbumActivity.mSelectedImage.size() < total) {
                    NewAlbumActivity.mSelectedImage.add(mDirPath + "/" + item);
                    cbChooseStatus.setChecked(true);
                } else {
                    ToastUtil.showToast(context, "最多只能选择" + total + "张图片");
                }
            }
        });
        // The map sets the box first, then a path found in the shared list forces it on, so
        // multi-choice state comes from the list.
        cbChooseStatus.setChecked(isSelected.get(helper.getPosition()));
        if (NewAlbumActivity.mSelectedImage != null && NewAlbumActivity.mSelectedImage.contains(mDirPath + "/" + item)) {
            cbChooseStatus.setChecked(true);
        }
    }
}
