package com.syvaro.skytube;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ui.SearchFocusChangeListener;
import app.ui.PunchPhotoSearchClickListener;

/**
 * 抽象：輸入人資分頁的打卡照片搜尋
 */

public class SearchPunchPhotoFragment extends BaseFragment {

    public EditText employeeNumberInput;
    public View confirmButton;

    /**
     * 設定這個分頁上專有的 Common Views 結構
     * @param inflater Inflater for inflating Fragment layout XML
     * @param container ViewGroup container
     * @param savedInstanceState Bundle object containing the info from Fragment to be restore
     * @return The top view of this Fragment
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is not attached here; the fragment manager adds it to the container.
        View view = inflater.inflate(R.layout.fragment_search_punch_photo, container, false);
        employeeNumberInput = view.findViewById(R.id.search_punch_photo_employee_number);
        employeeNumberInput.setOnFocusChangeListener(new SearchFocusChangeListener(this));

        confirmButton = view.findViewById(R.id.search_punch_photo_confirm_button);
        confirmButton.setOnClickListener(new PunchPhotoSearchClickListener(this));

        return view;
    }

    /**
     * 告知 BaseFragment 網路狀況的類型
     * @return 網路狀況類型
     */
    @NonNull
    @Override
    public NetworkStatus getNetworkStatus() {
        return new NetworkStatus(NetworkStatus.NetworkStatusType.FULL_PAGE,
                NetworkStatus.RefreshFragment.PUNCH_PHOTO);
    }

    @Override
    public void hookOnResume() {
        setTitle(R.string.PT_ManagingCheckInPicture);
        disablePlus();
    }
}
