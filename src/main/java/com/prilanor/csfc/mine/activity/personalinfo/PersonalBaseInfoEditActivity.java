/*
 * Lets the user edit their own profile: name, phone, referrer (read only), origin area, and
 * current area with a detail line, plus an avatar. initData fills the views from a serialized
 * LocalFriendBean passed in the Intent extras. Tapping the avatar starts a chain of calls: the
 * chooser dialog launches the camera or the album, onActivityResult passes the image to
 * compressPhoto, a successful compression launches a crop, and the crop result goes to
 * uploadPhoto, which stores the returned object name in avatarUrl. submitInfo checks the fields
 * and posts them with avatarUrl; on a success code it posts a refresh event and closes the screen.
 */
package com.prilanor.csfc.mine.activity.personalinfo;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lzy.okgo.model.Response;
import com.prilanor.csfc.R;
import com.prilanor.csfc.common.base.TopLayoutWidget;
import com.prilanor.csfc.common.base.ZSLAppBaseActivity;
import com.prilanor.csfc.networkservice.model.BaseResponse;
import com.prilanor.csfc.networkservice.model.bean.LocalFriendBean;
import com.prilanor.csfc.networkservice.model.bean.PhotoUploadBean;
import com.prilanor.csfc.networkservice.model.response.PhotoUploadResponse;
import com.prilanor.csfc.networkservice.utils.ZSLOperationCode;
import com.bridenix.androidlibrary.ui.widget.RoundedImageView;

import java.io.File;
import java.util.HashMap;

import unnamed.AppConstants;
import unnamed.BottomDialog;
import unnamed.BottomDialogView;
import unnamed.City;
import unnamed.CommonUtils;
import unnamed.CompressListener;
import unnamed.District;
import unnamed.FileProviderUtils;
import unnamed.ImageCompressor;
import unnamed.ImageCropUtils;
import unnamed.ImageFileUtils;
import unnamed.ImageFilter;
import unnamed.ImagePickerUtils;
import unnamed.ImageUriUtils;
import unnamed.InputFilterFactory;
import unnamed.NetworkClient;
import unnamed.OnResultListener;
import unnamed.PhotoSelectDialog;
import unnamed.Province;
import unnamed.Street;
import unnamed.ToastUtils;

public class PersonalBaseInfoEditActivity extends ZSLAppBaseActivity {

	// Request codes for the camera, album and crop results
	private static final int TAKE_PHOTO = 1001;
	private static final int PICK_FROM_ALBUM = 1002;
	private static final int CROP_PHOTO = 1003;

	@BindView(value = R.id.iv_local_friend_head)
	RoundedImageView mIvLocalFriendHead;

	@BindView(value = R.id.et_local_friend_name)
	EditText mEtLocalFriendName;

	@BindView(value = R.id.et_local_friend_phonenumber)
	EditText mEtLocalFriendPhonenumber;

	@BindView(value = R.id.tv_local_friend_referrer_name)
	TextView mTvLocalFriendReferrerName;

	@BindView(value = R.id.tv_local_friend_ancestors_addr)
	TextView mTvLocalFriendAncestorsAddr;

	@BindView(value = R.id.tv_local_friend_now_addr)
	TextView mTvLocalFriendNowAddr;

	@BindView(value = R.id.tv_local_friend_now_addr_detail)
	EditText mTvLocalFriendNowAddrDetail;

	/**
	 * Absolute path of the file the camera is told to write into. It is set just before the
	 * capture Intent starts and read back in onActivityResult for TAKE_PHOTO.
	 */
	private String cameraPhotoPath;

	@Override
	protected Object getLayout() {
		return R.layout.activity_personal_base_info_edit;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		mTvLocalFriendNowAddrDetail.setFilters(InputFilterFactory.getInstance(activity).createLengthFilters(120, getString(R.string.tips_input_content)));
		mEtLocalFriendPhonenumber.setFilters(InputFilterFactory.getInstance(activity).createLengthFilters(11, getString(R.string.tips_input_phone)));
		// The number is shown but cannot be edited, so submitInfo sends whatever initData loaded,
		// or an empty string when no bean was passed.
		mEtLocalFriendPhonenumber.setEnabled(false);
	}

	@Override
	protected void initData() {
		super.initData();
		setTopLayoutImages(TopLayoutWidget.LEFT_IMAGE, "编辑个人基本信息", new int[]{R.drawable.back_image});
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			LocalFriendBean localFriendBean = (LocalFriendBean) bundle.getSerializable("localFriendBean");
			if (localFriendBean != null) {
				// Seeds avatarUrl with the stored avatar, so a submit without a new upload resends
				// the current avatar instead of an empty value.
				avatarUrl = localFriendBean.getAvatar();
				imageLoader.loadImage(activity, CommonUtils.getFullUrl(localFriendBean.getAvatar(), NetworkClient.imageUrl), mIvLocalFriendHead, R.drawable.default_head);
				// Name and phone both fall back to the login name when their own value is empty.
				mEtLocalFriendName.setText(TextUtils.isEmpty(localFriendBean.getXiangyouName()) ? localFriendBean.getLoginName() : localFriendBean.getXiangyouName());
				mEtLocalFriendPhonenumber.setText(TextUtils.isEmpty(localFriendBean.getPhonenumber()) ? localFriendBean.getLoginName() : localFriendBean.getPhonenumber());
				mTvLocalFriendReferrerName.setText(TextUtils.isEmpty(localFriendBean.getReferrerUserName()) ? getString(R.string.tips_none) : CommonUtils.nullToEmpty(localFriendBean.getReferrerUserName()));
				mTvLocalFriendAncestorsAddr.setText(CommonUtils.nullToEmpty(localFriendBean.getAncestorsAddr()));
				// The current address is stored as "area detail"
				String nowAddr = CommonUtils.nullToEmpty(localFriendBean.getNowAddr());
				// Stored as "area detail" split on the first space; the detail may hold spaces. "A B"
				// fills both fields. "A" or "" fills only the area.
				String[] strings = nowAddr.split(" ", 2);
				if (strings.length == 2) {
					mTvLocalFriendNowAddr.setText(strings[0]);
					mTvLocalFriendNowAddrDetail.setText(strings[1]);
				} else if (strings.length == 1) {
					mTvLocalFriendNowAddr.setText(strings[0]);
				}
			}
		}
	}

	/**
	 * The binding class sends debounced clicks from these four views here; any other id reaches
	 * default and does nothing.
	 */
	@OnClick(value = {R.id.iv_local_friend_head, R.id.tv_local_friend_ancestors_addr, R.id.tv_local_friend_now_addr, R.id.btn_submit})
	@Override
	protected void processClick(View view) {
		super.processClick(view);
		switch (view.getId()) {
			case R.id.iv_local_friend_head:
				showPhotoSelectDialog();
				break;
			case R.id.tv_local_friend_ancestors_addr:
				showAddressPicker(AddressSelect.ORIFIN_AREA);
				break;
			case R.id.tv_local_friend_now_addr:
				showAddressPicker(AddressSelect.PRESENT_AREA);
				break;
			case R.id.btn_submit:
				submitInfo();
				break;
			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored for all three request codes, and the avatar
		// stays as it was.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case TAKE_PHOTO:
					compressPhoto(cameraPhotoPath);
					break;
				case PICK_FROM_ALBUM:
					if (data != null) {
						// The album returns a URI, which is turned into a file path so it goes
						// through the same compress step as a camera photo.
						compressPhoto(FileProviderUtils.getPathFromUri(PersonalBaseInfoEditActivity.this, data.getData()));
					}
					break;
				case CROP_PHOTO:
					Uri croppedFileUri = data == null ? null : data.getData();
					if (croppedFileUri != null) {
						// The cropped image is uploaded directly and is not compressed again.
						File croppedFile = ImageUriUtils.uriToFile(croppedFileUri);
						uploadPhoto(croppedFile);
					} else {
						// A crop result with no Intent or no URI falls back to the fixed crop file URI.
						File croppedFile = ImageUriUtils.uriToFile(Uri.parse(AppConstants.CROP_FILE_URI));
						uploadPhoto(croppedFile);
					}
					break;
				default:
					break;
			}
		}
	}

	private void showPhotoSelectDialog() {
		final PhotoSelectDialog dialog = new PhotoSelectDialog(R.layout.dialog_photo_select, activity, R.style.BottomDialogSyle);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		dialog.findViewById(R.id.tv_take_photo).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				File dest = ImageFileUtils.createImageFile();
				Uri contentUri;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					contentUri = FileProviderUtils.getUriForFile(activity, dest);
				} else {
					contentUri = Uri.fromFile(dest);
				}
				cameraPhotoPath = dest.getAbsolutePath();
				ImagePickerUtils.startForResult(activity, ImagePickerUtils.createCaptureIntent(contentUri), TAKE_PHOTO);
			}
		});
		dialog.findViewById(R.id.tv_pick_album).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				ImagePickerUtils.openAlbum(activity, PICK_FROM_ALBUM);
			}
		});
		dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	private void compressPhoto(String filePath) {
		// Compression runs through a callback. The filter drops empty paths and GIFs, and because
		// the path is lowercased first, ".GIF" is dropped too. Only onSuccess continues to the
		// crop step, since onStart and onError do nothing.
		ImageCompressor.with(this).load(filePath).ignoreBy(100).setFilter(new ImageFilter() {
			@Override
			public boolean accept(String image) {
				return (!TextUtils.isEmpty(image) && !image.toLowerCase().endsWith(".gif"));
			}
		}).setCompressListener(new CompressListener() {
			@Override
			public void onSuccess(File file) {
				// The compressed file is exposed through FileProvider so the crop screen can read
				// it; the crop result comes back under CROP_PHOTO.
				Uri sourceUri = FileProviderUtils.getUriForFile(activity, file);
				ImageCropUtils.startCrop(sourceUri, activity, CROP_PHOTO);
			}

			@Override
			public void onStart() {
			}

			@Override
			public void onError(Throwable e) {
			}
		}).launch();
	}

	private void showAddressPicker(final AddressSelect addressSelect) {
		// One dialog type serves both address fields. addressSelect picks the title here and, in
		// onResult, which TextView receives the text.
		final BottomDialog dialog = new BottomDialog(this.activity);
		dialog.show();
		switch (addressSelect) {
			case ORIFIN_AREA:
				dialog.setTitle("原籍地区");
				break;
			case PRESENT_AREA:
				dialog.setTitle("现在地区");
				break;
			default:
				break;
		}
		dialog.setListener(new OnResultListener() {
			@Override
			public void onResult(Province province, City city, District district, Street street) {
				// Missing levels become empty strings and the names are joined with no separator,
				// so province P, city C and no district or street give "PC". The joined area
				// therefore adds no space of its own, and the space that submitInfo inserts stays
				// the first one initData splits on, unless a name itself contains a space.
				String provinceName = province == null ? "" : province.name;
				String cityName = city == null ? "" : city.name;
				String districtName = district == null ? "" : district.name;
				String streetName = street == null ? "" : street.name;
				switch (addressSelect) {
					case ORIFIN_AREA:
						mTvLocalFriendAncestorsAddr.setText(provinceName + cityName + districtName + streetName);
						break;
					case PRESENT_AREA:
						mTvLocalFriendNowAddr.setText(provinceName + cityName + districtName + streetName);
						break;
					default:
						break;
				}
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		});
		// When the dialog view reports a dismiss, the dialog itself is dismissed as well.
		dialog.setOnDialogDismissListener(new BottomDialogView.OnDialogDismissListener() {
			@Override
			public void onDismiss() {
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		});
	}

	/**
	 * Server object name of the avatar, not a full URL. Display code adds NetworkClient.imageUrl
	 * through getFullUrl, while submitInfo sends the name as it is.
	 */
	private String avatarUrl = "";

	private void uploadPhoto(final File file) {
		HashMap<String, File> filesMap = new HashMap<>();
		// The image is sent under the multipart key "file".
		filesMap.put("file", file);
		networkClient.upload("/app/photo/upload", PhotoUploadResponse.class, null, filesMap, true, new NetworkClient.ResultCallback<PhotoUploadResponse>() {
			@Override
			public void onSuccess(Response<PhotoUploadResponse> response, PhotoUploadResponse photoUploadResponse) {
				// Only a success code together with uploadStatus 0 replaces avatarUrl and the
				// shown image; every other outcome shows a toast and keeps the previous avatarUrl.
				if (photoUploadResponse.getCode() == AppConstants.HTTP_OK) {
					PhotoUploadBean data = photoUploadResponse.getData();
					if (data.getUploadStatus() == 0) {
						avatarUrl = data.getObjectName();
						imageLoader.loadImage(activity, CommonUtils.getFullUrl(data.getObjectName(), NetworkClient.imageUrl), mIvLocalFriendHead, R.drawable.default_head);
					} else {
						ToastUtils.show(activity, "图片上传失败");
					}
				} else {
					ToastUtils.show(activity, photoUploadResponse.getMessage());
				}
			}

			@Override
			public void onError(Response<PhotoUploadResponse> response, ZSLOperationCode operationCode) {
				ToastUtils.show(activity, operationCode.getReason());
				// On a network error the local file is still shown in the avatar view, but
				// avatarUrl is unchanged, so a later submit sends the earlier avatar.
				imageLoader.loadImageFromUri(activity, Uri.fromFile(file), mIvLocalFriendHead, R.drawable.default_head);
			}
		});
	}

	/**
	 * Chooses which address field a picker dialog fills and which title it shows.
	 */
	enum AddressSelect {
		ORIFIN_AREA,
		PRESENT_AREA
	}

	private void submitInfo() {

		String friendName = mEtLocalFriendName.getText().toString().trim();
		String phone = mEtLocalFriendPhonenumber.getText().toString().trim();
		String originAddr = mTvLocalFriendAncestorsAddr.getText().toString().trim();
		String nowAddr = mTvLocalFriendNowAddr.getText().toString().trim();
		String nowAddrDetail = mTvLocalFriendNowAddrDetail.getText().toString().trim();

		// Only the name is required. An empty phone is allowed, and a non-empty one must pass
		// isMobileNumber.
		if (TextUtils.isEmpty(friendName)) {
			ToastUtils.show(activity, "请填写姓名");
			return;
		}
		if (!TextUtils.isEmpty(phone)) {
			if (!CommonUtils.isMobileNumber(phone)) {
				ToastUtils.show(PersonalBaseInfoEditActivity.this, getString(R.string.input_correct_phone_tips));
				return;
			}
		}

		HashMap params = new HashMap<>();
		params.put("avatar", avatarUrl);
		params.put("xiangyouName", friendName);
		params.put("phonenumber", phone);
		params.put("ancestorsAddr", originAddr);
		// Area and detail are joined with one space, which matches the split in initData. Area "X"
		// with an empty detail sends "X ", which reloads as area "X" and an empty detail; when
		// both are empty, a single space is sent.
		params.put("nowAddr", nowAddr + " " + nowAddrDetail);
		networkClient.post("/app/localFriends/editLocalFriendBaseInfo", BaseResponse.class, params, new NetworkClient.ResultCallback<BaseResponse>() {
			@Override
			public void onSuccess(Response<BaseResponse> response, BaseResponse baseResponse) {
				// The server message is shown whatever the code. Only a success code posts the
				// refresh event on key_refresh_local_friend_info and closes the screen.
				ToastUtils.show(activity, baseResponse.getMessage());
				if (baseResponse.getCode() == AppConstants.HTTP_OK) {
					LiveEventBus.get("key_refresh_local_friend_info").post("refreshLocalFriend");
					finish();
				}
			}

			@Override
			public void onError(Response<BaseResponse> response, ZSLOperationCode operationCode) {
				ToastUtils.show(activity, operationCode.getReason());
			}
		});
	}
}
