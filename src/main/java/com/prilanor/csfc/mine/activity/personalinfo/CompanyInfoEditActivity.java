/*
 * Lets the user edit a company's basic profile and save it to the server. initData fills the form
 * from a CompanyBean passed in the launching Intent's extras. setListener wires the join-alliance
 * radio group, the intro counter, product-picture actions and the industry event. Images follow
 * one path: updateFlag is set, the photo dialog opens, and the camera (1001) or album (1002)
 * result goes to processPickedImage for compression. A logo then goes through the crop screen
 * (1003) and a product picture goes straight to uploadPhoto, which stores the returned object
 * name. submitCompanyInfo validates the fields, builds the request parameters and posts them, then
 * broadcasts a refresh event and finishes on success.
 */
package com.prilanor.csfc.mine.activity.personalinfo;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lzy.okgo.model.Response;
import com.prilanor.csfc.R;
import com.prilanor.csfc.common.UpdateFlag;
import com.prilanor.csfc.common.base.TopLayoutWidget;
import com.prilanor.csfc.common.base.ZSLAppBaseActivity;
import com.prilanor.csfc.mine.adapter.ProductEditAdapter;
import com.prilanor.csfc.networkservice.model.BaseResponse;
import com.prilanor.csfc.networkservice.model.bean.CommerceChamberBean;
import com.prilanor.csfc.networkservice.model.bean.CompanyBean;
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
import unnamed.BottomDialog;
import unnamed.BottomDialogView;
import unnamed.City;
import unnamed.CompressListener;
import unnamed.CustomDialog;
import unnamed.District;
import unnamed.FileProviderUtils;
import unnamed.ImageCompressor;
import unnamed.ImageFileUtils;
import unnamed.ImageFilter;
import unnamed.ImagePickerUtils;
import unnamed.InputFilterFactory;
import unnamed.NetworkClient;
import unnamed.OnResultListener;
import unnamed.PhotoSelectDialog;
import unnamed.Province;
import unnamed.Street;
import unnamed.ToastUtils;
import unnamed.CommonUtils;
import unnamed.UnifiedCodeTransformationMethod;
import unnamed.ImageCropUtils;
import unnamed.ImageUriUtils;

/**
 * 企业基本信息编辑页面
 */

public class CompanyInfoEditActivity extends ZSLAppBaseActivity {

    @BindView(R.id.iv_company_logo)
    ImageView mIvCompanyLogo;
    @BindView(R.id.et_company_name)
    EditText mEtCompanyName;
    @BindView(R.id.et_company_unified_code)
    EditText mEtCompanyUnifiedCode;
    @BindView(R.id.tv_company_trade)
    TextView mTvCompanyTrade;
    @BindView(R.id.et_company_local_friend_duty)
    EditText mEtCompanyLocalFriendDuty;
    @BindView(R.id.rg_company_join_alliance)
    RadioGroup mRgCompanyJoinAlliance;
    @BindView(R.id.tv_company_commerce_chamber)
    TextView mTvCompanyCommerceChamber;
    @BindView(R.id.et_company_email)
    EditText mEtCompanyEmail;
    @BindView(R.id.et_company_number)
    EditText mEtCompanyNumber;
    @BindView(R.id.et_company_uri)
    EditText mEtCompanyUri;
    @BindView(R.id.tv_company_area)
    TextView mTvCompanyArea;
    @BindView(R.id.et_company_address)
    EditText mEtCompanyAddress;
    @BindView(R.id.tv_company_introduce)
    ScrollEditText mTvCompanyIntroduce;
    @BindView(R.id.tv_conpany_introduce_count)
    TextView mTvConpanyIntroduceCount;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    /**
     * Join state sent as joinAlliance: 1 means joined, 0 means not. It is set by initData and by
     * the radio listener, and it decides whether submit requires a chamber and sends its id or
     * sends "0".
     */
    private int joinAllianceFlag = 0;
    /**
     * Server object name of the logo, not a full URL; getFullUrl adds the image host only for
     * display. It keeps the loaded value until a HEAD upload succeeds, so submitting without a new
     * logo resends the existing one.
     */
    private String companyLogoPath = "";
    /**
     * Ordered product picture object names. They are shown through productAdapter, removed by
     * position, appended on upload and joined with commas on submit.
     */
    private List<String> picturePaths = new ArrayList<>();
    /**
     * Stays null when the Intent carried no "companyBean". In that case submit confirms through a
     * dialog first and sends no "id".
     */
    private CompanyBean companyBean;
    /**
     * Chamber sent as companyAlliance when joinAllianceFlag is 1. It comes from the chamber picker
     * result or is rebuilt from the loaded company.
     */
    private CommerceChamberBean selectedCommerceChamber;
    private ProductEditAdapter productAdapter;
    /**
     * Request code that marks the chamber picker's result in onActivityResult.
     */
    private static final int commerceChamberRequestCode = 168;

    /**
     * 上传图片来源区分 用于上传成功后处理后续逻辑
     */
    private UpdateFlag updateFlag = UpdateFlag.HEAD;

    private void onParamsReceived(HashMap<String, Object> params) {

    }

    @Override
    protected Object getLayout() {
        return R.layout.activity_company_info_edit;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The 18-character limit matches the exact-length check in submitCompanyInfo, and the 400
        // limit on the intro matches the "/400" counter.
        mEtCompanyUnifiedCode.setTransformationMethod(new UnifiedCodeTransformationMethod());
        mEtCompanyUnifiedCode.setFilters(InputFilterFactory.getInstance(activity).createLengthFilters(18, getString(R.string.tips_input_content_character)));
        mEtCompanyNumber.setFilters(InputFilterFactory.getInstance(activity).createLengthFilters(24, getString(R.string.tips_input_content_character)));
        mEtCompanyLocalFriendDuty.setFilters(InputFilterFactory.getInstance(activity).createLengthFilters(20, getString(R.string.tips_input_content)));
        mEtCompanyAddress.setFilters(InputFilterFactory.getInstance(activity).createLengthFilters(120, getString(R.string.tips_input_content)));
        mTvCompanyIntroduce.setFilters(InputFilterFactory.getInstance(activity).createLengthFilters(400, getString(R.string.tips_input_content)));
        // Three-column picture grid with scrolling turned off on the layout manager.
        MyGridLayoutManager gridLayoutManager = new MyGridLayoutManager(activity, 3);
        gridLayoutManager.setScrollEnabled(false);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.addItemDecoration(new UniversalItemDecoration() {
            @Override
            public Decoration getDecoration(int position) {
                SpaceDecoration decoration = new SpaceDecoration();
                // Column spacing by position % 3. Column 0 gets 2dp on the right, column 1 gets
                // 1dp on each side, and column 2 gets 2dp on the left. Each gap is therefore 2+1 =
                // 3dp or 1+2 = 3dp, the same as the 3dp top spacing.
                if (position % 3 == 0) {
                    decoration.left = 0;
                    decoration.right = CommonUtils.dp2px(activity, 2.0F);
                } else if (position % 3 == 1) {
                    decoration.left = CommonUtils.dp2px(activity, 1.0F);
                    decoration.right = CommonUtils.dp2px(activity, 1.0F);
                } else if (position % 3 == 2) {
                    decoration.left = CommonUtils.dp2px(activity, 2.0F);
                    decoration.right = 0;
                }
                decoration.top = (CommonUtils.dp2px(activity, 3.0F));
                return decoration;
            }
        });
        List<String> pictureUrls = new ArrayList<>();
        // The adapter starts with an empty list. It is created here because initData and
        // setListener both use productAdapter, so initView must run before them.
        productAdapter = new ProductEditAdapter(activity, pictureUrls, R.layout.item_product_edit);
        mRecyclerView.setAdapter(productAdapter);
    }

    @Override
    protected void initData() {
        super.initData();
        setTopLayoutImages(TopLayoutWidget.LEFT_IMAGE, "编辑企业基本信息", new int[]{R.drawable.back_image});
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            companyBean = (CompanyBean) extras.getSerializable("companyBean");
            if (companyBean != null) {
                // Saving the current logo name lets an unchanged logo be resubmitted as is.
                companyLogoPath = companyBean.getCompanyLogo();
                imageLoader.loadImage(activity, CommonUtils.getFullUrl(companyBean.getCompanyLogo(), NetworkClient.imageUrl), mIvCompanyLogo, R.drawable.default_company);
                mEtCompanyName.setText(CommonUtils.nullToEmpty(companyBean.getCompanyName()));
                mEtCompanyUnifiedCode.setText(CommonUtils.nullToEmpty(companyBean.getUnifiedCode()));
                // The unified code of an existing company cannot be edited. It is still read and
                // validated on submit.
                mEtCompanyUnifiedCode.setEnabled(false);
                mTvCompanyTrade.setText(CommonUtils.nullToEmpty(companyBean.getCompanyTrade()));
                mEtCompanyLocalFriendDuty.setText(CommonUtils.nullToEmpty(companyBean.getCompanyDutyName()));
                mEtCompanyEmail.setText(CommonUtils.nullToEmpty(companyBean.getCompanyEmail()));
                mEtCompanyNumber.setText(CommonUtils.nullToEmpty(companyBean.getCompanyNumber()));
                mEtCompanyUri.setText(CommonUtils.nullToEmpty(companyBean.getCompanyUir()));
                String area = CommonUtils.nullToEmpty(companyBean.getCompanyAddr());
                // 地区与详细地址以第一个空格分隔，详细地址中可含空格
                String[] areaStrings = area.split(" ", 2);
                // Worked cases: "Area Street 5" gives area "Area" and address "Street 5". "Area "
                // gives ["Area", ""]. An empty string gives a single "" element, so the area is
                // set empty and the address is left untouched.
                if (areaStrings.length == 2) {
                    mTvCompanyArea.setText(areaStrings[0]);
                    mEtCompanyAddress.setText(areaStrings[1]);
                } else if (areaStrings.length == 1) {
                    mTvCompanyArea.setText(areaStrings[0]);
                }
                mTvCompanyIntroduce.setText(CommonUtils.nullToEmpty(companyBean.getCompanyIntroduce()));
                mTvConpanyIntroduceCount.setText(mTvCompanyIntroduce.getText().toString()
                        .trim().length() + "/400");
                // A company that has already joined is locked: every radio button and the chamber
                // field are disabled. The chamber is rebuilt only when companyAlliance is above 0;
                // otherwise selectedCommerceChamber stays null and submit stops with the chamber
                // toast.
                if (companyBean.getJoinAlliance() == 1) {
                    mRgCompanyJoinAlliance.check(R.id.rb_company_join_alliance_yes);
                    joinAllianceFlag = 1;
                    for (int i = 0; i < mRgCompanyJoinAlliance.getChildCount(); i++) {
                        mRgCompanyJoinAlliance.getChildAt(i).setEnabled(false);
                    }
                    mTvCompanyCommerceChamber.setEnabled(false);
                    mTvCompanyCommerceChamber.setText(CommonUtils.nullToEmpty(companyBean.getAllianceName()));
                    if (companyBean.getCompanyAlliance() > 0) {
                        selectedCommerceChamber = new CommerceChamberBean();
                        selectedCommerceChamber.setId(companyBean.getCompanyAlliance());
                        selectedCommerceChamber.setAllianceName(companyBean.getAllianceName());
                    }
                } else {
                    mRgCompanyJoinAlliance.check(R.id.rb_company_join_alliance_no);
                    joinAllianceFlag = 0;
                }
                if (!TextUtils.isEmpty(companyBean.getCompanyPictures())) {
                    // "a,b" becomes ["a", "b"]. Arrays.asList gives a fixed-size view, but addAll
                    // copies it into the ArrayList, so onDeleteClick can later remove entries.
                    String[] splitPictures = companyBean.getCompanyPictures().split(",");
                    List<String> pictures = Arrays.asList(splitPictures);
                    picturePaths.addAll(pictures);
                    productAdapter.updateData(picturePaths, true);
                }
            }
        } else {
            // With no extras the form stays empty and defaults to not joined.
            mRgCompanyJoinAlliance.check(R.id.rb_company_join_alliance_no);
        }
    }

    @Override
    protected void setListener() {
        super.setListener();
        // Only ASCII letters and digits are accepted in the unified code field. The listener also
        // reports TYPE_TEXT_VARIATION_PASSWORD as the input type, alongside the transformation
        // method set in initView.
        mEtCompanyUnifiedCode.setKeyListener(new DigitsKeyListener() {
            @Override
            public int getInputType() {
                return InputType.TYPE_TEXT_VARIATION_PASSWORD;
            }

            @Override
            protected char[] getAcceptedChars() {
                return "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890".toCharArray();
            }
        });
        // Switching the join state changes only the chamber field's clickability, color and the
        // flag; a chosen chamber is kept. While the flag is 0, submit sends companyAlliance "0"
        // regardless of that choice.
        mRgCompanyJoinAlliance.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_company_join_alliance_yes:
                        joinAllianceFlag = 1;
                        mTvCompanyCommerceChamber.setClickable(true);
                        mTvCompanyCommerceChamber.setTextColor(activity.getResources().getColor(R.color.color_333333));
                        break;
                    case R.id.rb_company_join_alliance_no:
                        joinAllianceFlag = 0;
                        mTvCompanyCommerceChamber.setClickable(false);
                        mTvCompanyCommerceChamber.setTextColor(activity.getResources().getColor(R.color.color_999999));
                        break;
                    default:
                        break;
                }
            }
        });
        // initData checked the join state before this listener existed: check it again so that
        // "no" leaves the chamber field unclickable.
        int joinChecked = mRgCompanyJoinAlliance.getCheckedRadioButtonId();
        // clearCheck is needed first because RadioGroup.check ignores an id that is already
        // checked, so re-checking it alone would not fire the listener. clearCheck fires the
        // listener with -1, which falls to default, and check then replays the original id.
        mRgCompanyJoinAlliance.clearCheck();
        mRgCompanyJoinAlliance.check(joinChecked);
        mTvCompanyIntroduce.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter shows the trimmed length, e.g. "  abc " shows 3/400.
                mTvConpanyIntroduceCount.setText(mTvCompanyIntroduce.getText().toString()
                        .trim().length() + "/400");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        productAdapter.setActionListener(new ProductEditAdapter.ProductImageListener() {
            @Override
            public void onImageClick(int position) {
                // Preview needs full URLs, so every stored object name in the adapter's list gets
                // the image host prefix, and the tapped position opens first.
                ArrayList<String> imageUrls = new ArrayList<>();
                for (int i = 0; i < productAdapter.dataList.size(); i++) {
                    String imageUrl = productAdapter.dataList.get(i);
                    imageUrl = CommonUtils.getFullUrl(imageUrl, NetworkClient.imageUrl);
                    imageUrls.add(imageUrl);
                }
                CommonUtils.previewImages(activity, imageUrls, position);
            }

            @Override
            public void onDeleteClick(View v, int position) {
                // The position is used as an index into picturePaths. The adapter is refreshed
                // from that same list after every add or remove.
                picturePaths.remove(position);
                productAdapter.updateData(picturePaths, true);
            }

            @Override
            public void onAddClick(View v) {
                // The flag must be set before the dialog opens, because compression and upload
                // read it later to route the image to the picture grid.
                updateFlag = UpdateFlag.PRODUCT;
                showPhotoSelectDialog();
            }
        });

        /**
         * 选中行业消息接收
         */
        LiveEventBus.get("selectedIndustryBean", String.class)
                .observe(this, s -> setTradeText(s));
    }

    private void setTradeText(@Nullable String s) {
        mTvCompanyTrade.setText(s);
    }

    @Override
    @OnClick({R.id.tv_company_trade, R.id.tv_company_commerce_chamber, R.id.btn_submit, R.id.iv_company_logo, R.id.tv_company_area})
    protected void processClick(View v) {
        super.processClick(v);
        switch (v.getId()) {
            case R.id.tv_company_trade:
                navigateTo(IndustrySelectActivity.class);
                break;
            case R.id.tv_company_commerce_chamber:
                // The chamber comes back through onActivityResult under request code 168.
                navigateToForResult(CommerceChamberSelectActivity.class, commerceChamberRequestCode);
                break;
            case R.id.btn_submit:
                submitCompanyInfo();
                break;
            case R.id.iv_company_logo:
                // HEAD routes the picked image through cropping and then into the logo.
                updateFlag = UpdateFlag.HEAD;
                showPhotoSelectDialog();
                break;
            case R.id.tv_company_area:
                showAddressPicker();
                break;
            default:

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled picker, camera or crop leaves the form as it
        // was.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case commerceChamberRequestCode:
                    Bundle extras = data.getExtras();
                    // 确定 with no row tapped returns no chamber: the earlier choice stays.
                    CommerceChamberBean chamber = (CommerceChamberBean) extras.getSerializable("selectCommerceChamber");
                    if (chamber != null) {
                        selectedCommerceChamber = chamber;
                        mTvCompanyCommerceChamber.setText(CommonUtils.nullToEmpty(selectedCommerceChamber.getAllianceName()));
                    }
                    break;
                case 1001:
                    // Camera results carry no data to use. The photo was written to the path saved
                    // in AppConstants.currentPhotoPath before the capture started.
                    processPickedImage(AppConstants.currentPhotoPath);
                    break;
                case 1002: {
                    if (data != null) {
                        // An album pick returns a Uri, which is turned into a file path before
                        // compression.
                        String path = FileProviderUtils.getPathFromUri(this, data.getData());
                        processPickedImage(path);
                    }
                }
                break;
                case 1003: {
                    // Crop result for the logo. It is uploaded directly without compressing again.
                    Uri uri = data == null ? null : data.getData();
                    if (uri != null) {
                        uploadPhoto(ImageUriUtils.uriToFile(uri));
                    } else {
                        // When the crop result has no Intent or Uri, the fixed crop output location
                        // in AppConstants.CROP_FILE_URI is uploaded instead.
                        uploadPhoto(ImageUriUtils.uriToFile(Uri.parse(AppConstants.CROP_FILE_URI)));
                    }
                }
                break;
                default:
                    break;
            }
        }
    }

    private void showAddressPicker() {
        BottomDialog dialog = new BottomDialog(activity);
        dialog.show();
        dialog.setListener(new OnResultListener() {
            @Override
            public void onResult(Province province, City city, District district, Street street) {
                // Missing levels become empty strings, and names are joined with no separator. For
                // example, province "P", city "C", no district and no street give "PC".
                String provinceStr = province == null ? "" : province.name;
                String cityStr = city == null ? "" : city.name;
                String areaStr = district == null ? "" : district.name;
                String townStr = street == null ? "" : street.name;
                String area = provinceStr + cityStr + areaStr + townStr;
                mTvCompanyArea.setText(area);
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        // Dismissing the dialog any other way also dismisses it here, and the area text stays as
        // it was.
        dialog.setOnDialogDismissListener(new BottomDialogView.OnDialogDismissListener() {
            @Override
            public void onDismiss() {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }

    private void showPhotoSelectDialog() {
        PhotoSelectDialog dialog = new PhotoSelectDialog(R.layout.dialog_photo_select, activity, R.style.BottomDialogSyle);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        View textView = dialog.findViewById(R.id.tv_take_photo);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                File file = ImageFileUtils.createImageFile();
                Uri outputUri;
                // Below Android M the camera receives a file Uri; from M on it receives a content
                // Uri from FileProviderUtils for the same file.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    outputUri = Uri.fromFile(file);
                } else {
                    outputUri = FileProviderUtils.getUriForFile(activity, file);
                }
                // The path is kept in a static field so that the 1001 result, which carries no
                // file, can find the photo.
                AppConstants.currentPhotoPath = file.getAbsolutePath();
                Intent imageCaptureIntent = ImagePickerUtils.createCaptureIntent(outputUri);
                ImagePickerUtils.startForResult(activity, imageCaptureIntent, 1001);
            }
        });
        dialog.findViewById(R.id.tv_pick_album).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The album is opened with request code 1002, handled in onActivityResult.
                ImagePickerUtils.openAlbum(activity, 1002);

            }
        });
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    private void processPickedImage(String path) {
        ImageCompressor.with(this).load(path)
                .ignoreBy(100)
                .setFilter(new ImageFilter() {
                    @Override
                    public boolean accept(String path) {
                        // The filter only takes non-empty paths that do not end in ".gif",
                        // compared in lower case, so "A.GIF" is not accepted by it.
                        return !TextUtils.isEmpty(path) && !path.toLowerCase().endsWith(".gif");
                    }
                }).setCompressListener(new CompressListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(File file) {
                // HEAD hands the compressed file's content Uri to the crop screen with code 1003,
                // and the crop result is uploaded later. PRODUCT uploads the compressed file right
                // away.
                if (updateFlag == UpdateFlag.HEAD) {
                    Uri originUri = FileProviderUtils.getUriForFile(CompanyInfoEditActivity.this.activity, file);
                    ImageCropUtils.startCrop(originUri, CompanyInfoEditActivity.this.activity, 1003);
                } else if (updateFlag == UpdateFlag.PRODUCT) {
                    uploadPhoto(file);
                }
            }

            @Override
            public void onError(Throwable e) {
            }
        }).launch();
    }

    private void uploadPhoto(File file) {
        HashMap<String, File> fileMaps = new HashMap<>();
        // The file is sent under the form field name "file".
        fileMaps.put("file", file);
        networkClient.upload("/app/photo/upload", PhotoUploadResponse.class, null, fileMaps, true, new NetworkClient.ResultCallback<PhotoUploadResponse>() {
            @Override
            public void onSuccess(Response<PhotoUploadResponse> response, PhotoUploadResponse result) {
                // An upload counts only when the response code is HTTP_OK and uploadStatus is 0.
                // updateFlag is read when the response arrives to choose between the logo and the
                // picture list.
                if (result.getCode() == AppConstants.HTTP_OK) {
                    PhotoUploadBean photoUploadBean = result.getData();
                    if (photoUploadBean.getUploadStatus() == 0) {
                        if (updateFlag == UpdateFlag.HEAD) {
                            imageLoader.loadImage(activity, CommonUtils.getFullUrl(photoUploadBean.getObjectName(), NetworkClient.imageUrl), mIvCompanyLogo, R.drawable.default_head);
                            // Only the object name is kept. Full URLs are built again when images
                            // are displayed or previewed.
                            companyLogoPath = photoUploadBean.getObjectName();
                        } else if (updateFlag == UpdateFlag.PRODUCT) {
                            // Adding to picturePaths and refreshing keeps the grid and the
                            // submitted list identical.
                            picturePaths.add(photoUploadBean.getObjectName());
                            productAdapter.updateData(picturePaths, true);
                        }
                    } else {
                        ToastUtils.show(activity, "图片上传失败");
                    }
                } else {
                    ToastUtils.show(activity, result.getMessage());
                }
            }

            @Override
            public void onError(Response<PhotoUploadResponse> response, ZSLOperationCode errorInfo) {
                ToastUtils.show(activity, errorInfo.getReason());
            }
        });
    }


    private void submitCompanyInfo() {
        // All values are trimmed before validation and sending, so input made only of spaces
        // counts as empty.
        String companyName = mEtCompanyName.getText().toString().trim();
        String companyUnifiedCode = mEtCompanyUnifiedCode.getText().toString().trim();
        String companyTrade = mTvCompanyTrade.getText().toString().trim();
        String companyDuty = mEtCompanyLocalFriendDuty.getText().toString().trim();
        String companyEmail = mEtCompanyEmail.getText().toString().trim();
        String companyNumber = mEtCompanyNumber.getText().toString().trim();
        String companyUri = mEtCompanyUri.getText().toString().trim();
        String companyArea = mTvCompanyArea.getText().toString().trim();
        String companyAddress = mEtCompanyAddress.getText().toString().trim();
        String companyIntroduce = mTvCompanyIntroduce.getText().toString().trim();
        // Checks run in order and the first failure shows a toast and sends nothing. Email and web
        // address are optional but must be valid if given. An area is required only when a detail
        // address was entered.
        if (TextUtils.isEmpty(companyName)) {
            ToastUtils.show(activity, "请填写企业名称");
        } else if (TextUtils.isEmpty(companyUnifiedCode)) {
            ToastUtils.show(activity, "请填写企业统一社会信用代码");
        } else if (companyUnifiedCode.length() != 18) {
            ToastUtils.show(activity, "统一社会信用代码必须18位");
        } else if (TextUtils.isEmpty(companyDuty)) {
            ToastUtils.show(activity, "请填写企业职务");
        } else if (!TextUtils.isEmpty(companyEmail) && !CommonUtils.isEmail(companyEmail)) {
            ToastUtils.show(activity, "邮箱不正确，请修改");
        } else if (!TextUtils.isEmpty(companyUri) && !CommonUtils.isUrl(companyUri)) {
            ToastUtils.show(activity, "企业网址不正确，请修改");
        } else if (TextUtils.isEmpty(companyArea) && !TextUtils.isEmpty(companyAddress)) {
            ToastUtils.show(activity, "请选择所在地区");
        } else {
            HashMap<String, String> params = new HashMap<>();
            // The user id comes from configManager and is sent as text under "xiangyouId".
            params.put("xiangyouId", "" + configManager.getUserId(activity));
            params.put("companyLogo", companyLogoPath);
            params.put("companyName", companyName);
            params.put("unifiedCode", companyUnifiedCode);
            params.put("companyDutyName", companyDuty);
            params.put("companyTrade", companyTrade);
            params.put("companyEmail", companyEmail);
            params.put("companyNumber", companyNumber);
            params.put("companyUir", companyUri);
            // This is the inverse of the split in initData: "Area" and "Street 5" become "Area
            // Street 5", and an empty address gives "Area ". An empty area means validation
            // already forced the address to be empty, so sending "" loses nothing.
            if (!TextUtils.isEmpty(companyArea)) {
                params.put("companyAddr", companyArea + " " + companyAddress);
            } else {
                params.put("companyAddr", "");
            }
            params.put("companyIntroduce", companyIntroduce);
            // This check runs after most parameters are built and returns before any request, so
            // the form stays open for the user to pick a chamber.
            if (joinAllianceFlag == 1) {
                if (selectedCommerceChamber == null) {
                    ToastUtils.show(activity, "请选择加入商会");
                    return;
                }
                params.put("companyAlliance", "" + selectedCommerceChamber.getId());
            } else {
                params.put("companyAlliance", "0");
            }
            params.put("joinAlliance", "" + joinAllianceFlag);
            String companyPictures = "";
            // Names are joined with commas, and the last one is dropped: ["a", "b"] gives "a,b,"
            // and then "a,b", which initData splits back apart. An empty list sends "".
            if (picturePaths.size() > 0) {
                for (String url : picturePaths) {
                    companyPictures += url + ",";
                }
                companyPictures = companyPictures.substring(0, companyPictures.length() - 1);
            }
            params.put("companyPictures", companyPictures);
            // For an existing company the id is added and the form posts at once. Without a
            // companyBean no id is sent and the user must confirm first.
            if (companyBean != null) {
                params.put("id", "" + companyBean.getId());
                networkClient.post("/app/localFriends/addOrModifyCompanyInfo", BaseResponse.class, params, new NetworkClient.ResultCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(Response<BaseResponse> response, BaseResponse result) {
                        ToastUtils.show(activity, result.getMessage());
                        if (result.getCode() == AppConstants.HTTP_OK) {
                            // The refresh event is posted before finishing so that an observer of
                            // "key_refresh_company_info" can reload the company data.
                            LiveEventBus.get("key_refresh_company_info").post("refreshConpanyData");
                            finish();
                        }
                    }

                    @Override
                    public void onError(Response<BaseResponse> response, ZSLOperationCode errorInfo) {
                        ToastUtils.show(activity, errorInfo.getReason());
                    }
                });
            } else {
                // The confirmation dialog cannot be dismissed by touching outside it. Cancel only
                // closes it, and OK sends the same parameters.
                CustomDialog dialog = new CustomDialog(R.layout.dialog_common, activity);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                TextView contentTv = (TextView) dialog.findViewById(R.id.tv_content);
                contentTv.setText(R.string.tips_input_unified_code);
                dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();

                    }
                });
                dialog.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog stays open while the request runs and is dismissed on both
                        // success and error.
                        networkClient.post("/app/localFriends/addOrModifyCompanyInfo", BaseResponse.class, params, new NetworkClient.ResultCallback<BaseResponse>() {
                            @Override
                            public void onSuccess(Response<BaseResponse> response, BaseResponse result) {
                                dialog.dismiss();
                                ToastUtils.show(activity, result.getMessage());
                                if (result.getCode() == AppConstants.HTTP_OK) {
                                    LiveEventBus.get("key_refresh_company_info").post("refreshConpanyData");
                                    finish();
                                }
                            }

                            @Override
                            public void onError(Response<BaseResponse> response, ZSLOperationCode errorInfo) {
                                dialog.dismiss();
                                ToastUtils.show(activity, errorInfo.getReason());
                            }
                        });
                    }
                });
            }
        }
    }
}
