/*
 * Edits or creates a receiving address. init takes an existing RecAddressInfo from DataHolder,
 * builds three index-aligned picker lists from the province.json asset and prefills the fields.
 * Tapping the area opens a three-level picker whose listener sets province, city and area. Save
 * runs check(), which yields either a message id or a parameter map. The map is sent with
 * saveAddress under msg_save, and the reply returns through receiveMessage to handleSave.
 */
package com.obvovik.aizhifu.act.fm;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.obsadex.app.DataHolder;
import com.obsadex.common.FileHelper;
import com.obsadex.common.JsonHelper;
import com.obsadex.common.MatchHelper;
import com.obsadex.common.StringUtils;
import com.obsadex.listener.OnDialogClickListener;
import com.obsadex.system.SystemHelper;
import com.obvovik.aizhifu.R;
import com.obvovik.aizhifu.bean.AddressInfo;
import com.obvovik.aizhifu.bean.RecAddressInfo;
import com.obvovik.aizhifu.bean.RequestInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 收货地址
 */
public class FmAddress extends BaseActFm {

    /**
     * DataHolder key under which the caller leaves the address to edit; with nothing stored the
     * form saves a new address.
     */
    public static final String KEY = "AddressInfo";
    @BindView(R.id.tv_choose_area) TextView tv_choose_area;
    @BindView(R.id.et_zip_code) EditText et_zip_code;
    @BindView(R.id.et_consignee) EditText et_consignee;
    @BindView(R.id.et_phone) EditText et_phone;
    @BindView(R.id.et_detail) EditText et_detail;

    /**
     * Null when adding, which makes check() send id "0".
     */
    private RecAddressInfo mRecAddressInfo;

    /**
     * Set from the stored address being edited, and by selectListener; check() rejects the form
     * while any is empty.
     */
    private String province;
    private String city;
    private String area;

    /**
     * Request code passed to saveAddress and matched in receiveMessage; it is above 10000, so the
     * reply goes through the RequestInfo branch.
     */
    private final int msg_save = 10001;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_address,container,false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void receiveMessage(Message msg) {
        if(msg.what > Msg_Base) {
            RequestInfo info = (RequestInfo)msg.obj;
            if (info == null) { showToast(R.string.bad_request); return; }
            if(msg.what == msg_save) { handleSave(info); return; }
        }
    }

    private void init(){

        getTopBarHelper().setTitle(R.string.receiving_address);
        mRecAddressInfo = (RecAddressInfo)DataHolder.Instance().getData(KEY);
        initJsonData();
        if(mRecAddressInfo!=null){
            et_consignee.setText(mRecAddressInfo.getReceiver());
            et_phone.setText(mRecAddressInfo.getReceiverPhone());
            et_detail.setText(mRecAddressInfo.getAddressDetail());
            et_zip_code.setText(mRecAddressInfo.getZipCode());
            // The prefilled area text joins the parts with no separator, with null parts as "".
            // For example, province "A", city null and country "C" give "AC", while the picker
            // writes two spaces between parts.
            String shengAddress = mRecAddressInfo.getRegionProvince()==null? "" : mRecAddressInfo.getRegionProvince();
            String shiAddress = shengAddress + (mRecAddressInfo.getRegionCity()==null? "" : mRecAddressInfo.getRegionCity());
            String quAddress = shiAddress + (mRecAddressInfo.getRegionCountry()==null? "" : mRecAddressInfo.getRegionCountry());
            tv_choose_area.setText(quAddress);
            province = mRecAddressInfo.getRegionProvince();
            city = mRecAddressInfo.getRegionCity();
            area = mRecAddressInfo.getRegionCountry();
        }


    }



    @OnClick(R.id.bt_operate)
    public void clickSave(){
        // check() stops at the first failed rule and returns its string id as an Integer;
        // otherwise it returns the map. Any other return is ignored.
        Object obj = check();
        if(obj instanceof Integer){
            showMsg((int)obj);
        }else if(obj instanceof Map){
            getRequest().saveAddress(msg_save, (Map)obj);
        }
    }

    @OnClick(R.id.tv_choose_area)
    public void clickChooseArea(){
        SystemHelper.Instance().hideInput(getActivity());
        showPickerView();
    }

    private void showPickerView() {// 弹出选择器
        // A new picker is built on every tap and fed the lists filled once by initJsonData.
        OptionsPickerView pvOptions = new OptionsPickerBuilder(getActivity(), selectListener)
                .setTitleText("城市选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(20)
                .build();


        // The lists are parallel. options2Items.get(i) holds the city names of province i, and
        // options3Items.get(i).get(j) holds the areas of its city j, so misaligned indexes would
        // show or pick the wrong names.
        pvOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器
        pvOptions.show();
    }

    private List<AddressInfo> options1Items = new ArrayList<>();
    private List<List<String>> options2Items = new ArrayList<>();
    private List<List<List<String>>> options3Items = new ArrayList<>();

    /**
     * Receives the selected index at each level. For example, (0, 1, 2) picks the first province,
     * its second city and that city's third area.
     */
    private OnOptionsSelectListener selectListener = (options1, option2, option3, v) -> {
        //返回的分别是三个级别的选中位置
        String tx = options1Items.get(options1).getPickerViewText()
                +"  "+ options2Items.get(options1).get(option2)
                +"  "+ options3Items.get(options1).get(option2).get(option3);
        province = options1Items.get(options1).getPickerViewText();
        city = options2Items.get(options1).get(option2);
        area = options3Items.get(options1).get(option2).get(option3);
        tv_choose_area.setText(tx);

    };

    private void initJsonData() {//解析数据

        // The asset text is parsed into AddressInfo, and each entry supplies the first picker
        // column.
        List<AddressInfo> addresses = JsonHelper.parseArray(FileHelper.Instance().readAsset(getActivity(),"province.json"), AddressInfo.class);
        List<String> city ;
        List<List<String>> plaset ;

        // options1Items is replaced by the parsed list, while the other two lists are appended to
        // once per province, so index i refers to the same province in all three.
        options1Items = addresses;
        for (int i=0;i<addresses.size();i++){//遍历省份
            city = new ArrayList<>();
            plaset = new ArrayList<>();
            // A province without a city list still gets empty city and area lists so that the
            // later provinces keep their indexes.
            if(addresses.get(i).getCity() == null){
                log(addresses.get(i).getName()+"citylist is null");
            }else {
                for (int c = 0; c < addresses.get(i).getCity().size(); c++) {//遍历该省份的所有城市
                    city.add(addresses.get(i).getCity().get(c).getName());//添加城市
                    ArrayList<String> pla = new ArrayList<>();
                    // A city with no areas gets one "" entry, so the third column always has
                    // something to select.
                    if (addresses.get(i).getCity().get(c).getArea() == null
                            || addresses.get(i).getCity().get(c).getArea().size() == 0) {
                        pla.add("");
                    } else {
                        pla.addAll(addresses.get(i).getCity().get(c).getArea());
                    }
                    plaset.add(pla);//添加该城市所有地区数据
                }
            }


            options2Items.add(city);
            options3Items.add(plaset);
        }
    }

    private Object check(){
        String consignee = et_consignee.getText().toString();
        // The rules in order are: consignee of at least 2 characters, phone accepted by
        // isMobileNO_S, all three region parts non-empty, and detail of at least 5 characters. The
        // zip code is sent unchecked, even when empty.
        if(StringUtils.length(consignee)<2) return R.string.input_consignee;
        String phone = et_phone.getText().toString();
        if(!MatchHelper.Instance().isMobileNO_S(phone))return R.string.right_phone_hint;
        if(StringUtils.isEmpty(province)||StringUtils.isEmpty(city) || StringUtils.isEmpty(area))return R.string.please_choose_area;
        String addrDetail = et_detail.getText().toString();
        if(StringUtils.length(addrDetail)<5) return R.string.please_detail_address;
        String zipCode = et_zip_code.getText().toString();


        Map<String,String> map = new HashMap<>();

        // New addresses send "0"; edits send the existing id as text.
        map.put("id",mRecAddressInfo==null? 0+"":mRecAddressInfo.getId()+"");
        map.put("receiver",consignee);
        map.put("addressDetail",addrDetail);
        map.put("receiverPhone",phone);
        map.put("regionProvince",province);
        map.put("regionCity",city);
        map.put("regionCountry",area);
        map.put("zipCode",zipCode);
        return map;
    }

    private void handleSave(RequestInfo info){

        // On success, either button or closing the dialog finishes the host activity; on failure
        // the server message is shown and the form stays open.
        if(info.isOk()){
            showDialogTips(R.string.modify_success, new OnDialogClickListener() {
                @Override
                public void onClickLeftButton() { finish(); }
                @Override public void onClickRightButton() { finish(); }
                @Override public void onClose() { finish(); }
            });
        }else{
            showDialogTips(info.getErrorMsg());
        }


    }
}
