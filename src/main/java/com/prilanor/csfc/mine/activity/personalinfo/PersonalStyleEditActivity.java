/*
 * Lets the user edit an introduction text and a grid of pictures, then sends both to the server.
 * Existing values come from the launching intent's extras under "localFriendBean": the text fills
 * the edit box, and the comma-joined picture string is split into picturePaths, the list that
 * every edit goes through. Adding a picture starts at a bottom dialog, goes to the camera or
 * album, returns through onActivityResult, then runs compression and upload, and ends by appending
 * the returned object name to picturePaths. Submitting joins picturePaths with commas, posts it
 * with the text, and on success sends a refresh event and closes the screen.
 */
package com.prilanor.csfc.mine.activity.personalinfo;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lzy.okgo.model.Response;
import com.prilanor.csfc.R;
import com.prilanor.csfc.common.base.TopLayoutWidget;
import com.prilanor.csfc.common.base.ZSLAppBaseActivity;
import com.prilanor.csfc.mine.adapter.ProductEditAdapter;
import com.prilanor.csfc.networkservice.model.BaseResponse;
import com.prilanor.csfc.networkservice.model.bean.LocalFriendBean;
import com.prilanor.csfc.networkservice.model.bean.PhotoUploadBean;
import com.prilanor.csfc.networkservice.model.response.PhotoUploadResponse;
import com.prilanor.csfc.networkservice.utils.ZSLOperationCode;
import com.bridenix.androidlibrary.ui.widget.ScrollEditText;
import com.bridenix.androidlibrary.ui.widget.recyclerviewutils.MyGridLayoutManager;
import com.bridenix.androidlibrary.utils.UniversalItemDecoration;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import unnamed.AppConstants;
import unnamed.CommonUtils;
import unnamed.FileProviderUtils;
import unnamed.ImageCompressor;
import unnamed.ImageFileUtils;
import unnamed.ImageFilter;
import unnamed.ImagePickerUtils;
import unnamed.CompressListener;
import unnamed.InputFilterFactory;
import unnamed.NetworkClient;
import unnamed.PhotoSelectDialog;
import unnamed.ToastUtils;

//编辑个人风采页
public class PersonalStyleEditActivity extends ZSLAppBaseActivity {
    @BindView(R.id.et_local_friend_introduce)
    ScrollEditText mEtLocalFriendIntroduce;
    @BindView(R.id.tv_content_num)
    TextView mTvContentNum;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    /**
     * Grid adapter. Every updateData call in this class passes picturePaths, and its click
     * callbacks are wired in setListener.
     */
    private ProductEditAdapter productAdapter;
    /**
     * Server-side picture names in display order. They are loaded from localFriend, appended by
     * uploadPhoto, removed by onDeleteClick and joined by submitPersonalStyle.
     */
    private List<String> picturePaths = new ArrayList<>();  //图片集合
    /**
     * Set only when the intent extras carry it. Otherwise it stays null and the screen starts with
     * empty text and no pictures.
     */
    private LocalFriendBean localFriend;  //本地达人对象

    @Override
    protected Object getLayout() {
        return R.layout.activity_personal_style_edit;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        MyGridLayoutManager gridLayoutManager = new MyGridLayoutManager(activity, 3);
        gridLayoutManager.setScrollEnabled(false);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.addItemDecoration(new UniversalItemDecoration() {
            @Override
            public Decoration getDecoration(int position) {
                OffsetDecoration decoration = new OffsetDecoration();
                // The column is position % 3. Outer columns get no outer margin, and the inner
                // edges split 2+1 and 1+2 dp, so each gap between neighbours totals 3 dp, the same
                // as the bottom gap. For example, position 4 gives 4 % 3 = 1, the middle column,
                // with 1 dp on each side.
                if (position % 3 == 0) {
                    decoration.left = 0;
                    decoration.right = CommonUtils.dp2px(activity,2);
                } else if (position % 3 == 1) {
                    decoration.left = CommonUtils.dp2px(activity,1);
                    decoration.right = CommonUtils.dp2px(activity,1);
                } else if (position % 3 == 2) {
                    decoration.left = CommonUtils.dp2px(activity,2);
                    decoration.right = 0;
                }
                decoration.bottom = CommonUtils.dp2px(activity,3);//设置底部距离
                return decoration;
            }
        });
        // Starts with an empty list; initData supplies the saved pictures through updateData.
        productAdapter = new ProductEditAdapter(activity, new ArrayList<>(), R.layout.item_product_edit);
        mRecyclerView.setAdapter(productAdapter);
        // Caps the text at 400 characters, the same limit the counter shows as "/400". The tips
        // string is passed to the filter factory with the limit.
        mEtLocalFriendIntroduce.setFilters(InputFilterFactory.getInstance(activity).createLengthFilters(400, getString(R.string.tips_input_content)));
    }

    @Override
    protected void initData() {
        super.initData();
        setTopLayoutImages(TopLayoutWidget.LEFT_IMAGE, "编辑个人风采", new int[]{R.drawable.back_image});
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            localFriend = (LocalFriendBean) bundle.getSerializable("localFriendBean");
            if (localFriend != null) {
                mEtLocalFriendIntroduce.setText(CommonUtils.nullToEmpty(localFriend.getIntroduce()));
                // The counter counts the trimmed text, so leading and trailing spaces are not
                // counted: "  hi " shows 2/400.
                mTvContentNum.setText(mEtLocalFriendIntroduce.getText().toString().trim().length() + "/400");
                if (!TextUtils.isEmpty(localFriend.getPicturesUir())) {
                    // The stored value is one comma-joined string, built the same way in
                    // submitPersonalStyle. addAll copies the fixed-size Arrays.asList view into the
                    // ArrayList, so later remove/add calls work.
                    List<String> picturesUirList = Arrays.asList(localFriend.getPicturesUir().split(","));
                    picturePaths.addAll(picturesUirList);
                    productAdapter.updateData(picturePaths, true);
                }
            }
        }
    }

    @Override
    protected void setListener() {
        super.setListener();
        // Add opens the picture source dialog, delete removes by index and redraws, and a tap
        // previews the grid's images.
        productAdapter.setActionListener(new ProductEditAdapter.ProductImageListener() {
            @Override
            public void onAddClick(View imageView) {
                showPhotoSelectDialog();
            }

            @Override
            public void onDeleteClick(View imageView, int pos) {
                // pos is used directly as an index into picturePaths. It lines up because the
                // adapter is only ever refreshed from this same list.
                picturePaths.remove(pos);
                productAdapter.updateData(picturePaths, true);
            }

            @Override
            public void onImageClick(int pos) {
                // Preview reads the adapter's dataList rather than picturePaths. Each stored name
                // becomes a full URL through getFullUrl with NetworkClient.imageUrl, and pos
                // chooses the image shown first.
                ArrayList<String> imageUrlList = new ArrayList<>();
                for (int i = 0; i < productAdapter.dataList.size(); i++) {
                    imageUrlList.add(CommonUtils.getFullUrl(productAdapter.dataList.get(i), NetworkClient.imageUrl));
                }
                CommonUtils.previewImages(activity, imageUrlList, pos);
            }
        });

        mEtLocalFriendIntroduce.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Same trimmed-length count as in initData, recomputed on every text change.
                mTvContentNum.setText(mEtLocalFriendIntroduce.getText().toString().trim().length() + "/400");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    @OnClick({R.id.btn_submit})
    protected void processClick(View v) {
        super.processClick(v);
        switch (v.getId()) {
            case R.id.btn_submit://提交
                submitPersonalStyle();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks are ignored. 1001 and 1002 are the request codes passed in
        // showPhotoSelectDialog, so they must change together.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                //拍照
                case 1001:
                    // The path comes from the static AppConstants.currentPhotoPath, saved just
                    // before the camera started, not from the result intent.
                    compressImage(AppConstants.currentPhotoPath);
                    break;
                //相册
                case 1002:
                    if (data != null) {
                        //根据uri获取路径
                        String photoPath = FileProviderUtils.getPathFromUri(this, data.getData());
                        compressImage(photoPath);
                    }
                    break;
            }
        }
    }

    //打开app拍照选择封面图片
    private void showPhotoSelectDialog() {
        final PhotoSelectDialog photoDialog = new PhotoSelectDialog(R.layout.dialog_photo_select, activity, R.style.BottomDialogSyle);
        photoDialog.setCanceledOnTouchOutside(true);
        photoDialog.show();
        View takePhotoTxt = photoDialog.findViewById(R.id.tv_take_photo);
        View selectPhotoTxt = photoDialog.findViewById(R.id.tv_pick_album);
        View cancelTxt = photoDialog.findViewById(R.id.tv_cancel);
        // 拍照
        takePhotoTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                photoDialog.dismiss();
                File imageFile = ImageFileUtils.createImageFile();
                Uri imageUri;
                // On API 23 and above the camera receives a FileProvider Uri; older versions get a
                // plain file Uri for the same file.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    imageUri = FileProviderUtils.getUriForFile(activity, imageFile);
                } else {
                    imageUri = Uri.fromFile(imageFile);
                }
                // Stored in a static field so onActivityResult can find the file for request 1001.
                // A later capture overwrites it.
                AppConstants.currentPhotoPath = imageFile.getAbsolutePath();
                ImagePickerUtils.startForResult(activity, ImagePickerUtils.createCaptureIntent(imageUri), 1001);
            }
        });
        //打开app相册选择封面图片
        selectPhotoTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                photoDialog.dismiss();
                ImagePickerUtils.openAlbum(activity, 1002);
            }
        });
        //取消
        cancelTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                photoDialog.dismiss();
            }
        });
    }

    //压缩图片
    private void compressImage(String photoPath) {
        // onSuccess hands the compressed file to uploadPhoto. onStart and onError do nothing, so a
        // failed compression adds no picture and shows no message.
        ImageCompressor.with(this)
                .load(photoPath)
                .ignoreBy(100)
                .setFilter(new ImageFilter() {
                    @Override
                    public boolean accept(String path) {
                        // Returns false for an empty path and for names ending in .gif in any
                        // letter case, so "photo.GIF" is refused as well as "photo.gif".
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                }).setCompressListener(new CompressListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(File result) {
                uploadPhoto(result);
            }

            @Override
            public void onError(Throwable e) {

            }
        }).launch();
    }

    //上传图片
    private void uploadPhoto(File imageFile) {
        HashMap<String, File> fileHashMap = new HashMap<>();
        // The image is sent under the multipart field name "file".
        fileHashMap.put("file", imageFile);//图片
//        网络接口
        networkClient.upload("/app/photo/upload", PhotoUploadResponse.class,null, fileHashMap, true, new NetworkClient.ResultCallback<PhotoUploadResponse>() {
            @Override
            public void onSuccess(Response<PhotoUploadResponse> response, PhotoUploadResponse tResponse) {
                // Two checks must pass: the code must equal HTTP_OK, and then uploadStatus must be
                // 0. Only then is the returned object name appended, not the local path, so the
                // list holds server names that getFullUrl later expands.
                if (tResponse.getCode() == AppConstants.HTTP_OK) {
                    PhotoUploadBean photoUploadBean = tResponse.getData();
                    if (photoUploadBean.getUploadStatus() == 0) {//图片上传成功
                        picturePaths.add(photoUploadBean.getObjectName());
                        productAdapter.updateData(picturePaths, true);
                    } else {
                        ToastUtils.show(activity, "图片上传失败");
                    }
                } else {
                    ToastUtils.show(activity, tResponse.getMessage());
                }
            }

            @Override
            public void onError(Response<PhotoUploadResponse> response, ZSLOperationCode zslExcepCode) {
                ToastUtils.show(activity, zslExcepCode.getReason());
            }
        });
    }


    /**
     * 编辑本地达人个人风采
     */
    private void submitPersonalStyle() {
        String introduce = mEtLocalFriendIntroduce.getText().toString().trim();
        HashMap<String, String> map = new HashMap<>();
        // The current user's id from configManager, turned into a string by concatenating it with
        // an empty string.
        map.put("id", configManager.getUserId(activity) + "");
        map.put("introduce", introduce);
        String allPath = "";
        // Joins with commas, the format initData splits. ["a.jpg","b.jpg"] builds "a.jpg,b.jpg,"
        // and the substring drops the last comma, giving "a.jpg,b.jpg". An empty list skips the
        // loop and sends an empty string.
        if (picturePaths.size() > 0) {
            for (String path : picturePaths) {
                allPath += path + ",";
            }
            allPath = allPath.substring(0, allPath.length() - 1);
        }
        map.put("picturesUir", allPath);
//        网络接口
        networkClient.post("/app/localFriends/editLocalFriendPersonalStyle", BaseResponse.class, map, new NetworkClient.ResultCallback<BaseResponse>() {
            @Override
            public void onSuccess(Response<BaseResponse> response, BaseResponse tResponse) {
                // The server message is shown for any reply. Only HTTP_OK posts
                // "refreshLocalFriend" on the "key_refresh_local_friend_info" channel and closes
                // the screen; other codes leave the user here to retry.
                ToastUtils.show(activity, tResponse.getMessage());
                if (tResponse.getCode() == AppConstants.HTTP_OK) {
                    LiveEventBus.get("key_refresh_local_friend_info").post("refreshLocalFriend");
                    finish();
                }
            }

            @Override
            public void onError(Response<BaseResponse> response, ZSLOperationCode zslExcepCode) {
                ToastUtils.show(activity, zslExcepCode.getReason());
            }
        });
    }

}
