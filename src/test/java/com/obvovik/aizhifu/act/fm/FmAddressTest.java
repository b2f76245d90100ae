/*
 * Exercises the address editor hosted by ActFm. Before the activity starts, the address to edit
 * goes into DataHolder under FmAddress.KEY, and the fragment is chosen with the "Address" key.
 * Tests create a user with one saved address through the API, open it, change fields and the
 * three-column area picker, save, and read the stored address back from the server. The picker is
 * driven by finding its NumberPicker columns in the latest dialog's view tree and calling their
 * change listeners by hand. A last case checks the form's messages in the order it reports them,
 * then a server refusal for an id no address has.
 */
package com.obvovik.aizhifu.act.fm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.obsadex.app.DataHolder;
import com.obsadex.common.JsonHelper;
import com.obvovik.aizhifu.AppTestBase;
import com.obvovik.aizhifu.R;
import com.obvovik.aizhifu.bean.RecAddressInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

public class FmAddressTest extends AppTestBase {

    /**
     * This field is the strong reference that keeps the info reachable until the fragment has read
     * it.
     */
    private RecAddressInfo address; // DataHolder keeps it weakly
    private ActFm act;

    /**
     * Both DataHolder entries are set before start, so they are in place when the activity is
     * created.
     */
    private void open(RecAddressInfo info) {
        address = info;
        DataHolder.Instance().setData(FmAddress.KEY, info);
        DataHolder.Instance().setData(ActFm._key, "Address");
        act = start(ActFm.class);
    }

    /**
     * The first entry of the user's address list from the server. Each test user here has one
     * address, so this is the one just saved or edited.
     */
    private static RecAddressInfo firstAddress() {
        return JsonHelper.parseArray(api("user_address/my_address").data, RecAddressInfo.class).get(0);
    }

    private String field(int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    private void type(int id, String text) {
        ((EditText) act.findViewById(id)).setText(text);
    }

    /** Opens the area picker and returns its three columns. */
    private List<NumberPicker> openPicker() {
        // The dialog opened by this click is the latest one, so its decor view holds the picker
        // columns.
        click(act.findViewById(R.id.tv_choose_area));
        List<NumberPicker> columns = new ArrayList<>();
        // Walks the dialog tree in child order, which yields province, city and district as
        // columns 0, 1 and 2.
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), columns);
        return columns;
    }

    /**
     * Depth-first search that adds each NumberPicker it meets and does not look inside it.
     */
    private static void collect(View view, List<NumberPicker> to) {
        if (view instanceof NumberPicker) to.add((NumberPicker) view);
        else if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), to);
    }

    /** Turns a column to a row as a finger would (the picker hears of the change). */
    private static void pick(NumberPicker column, int row) {
        // setValue on a NumberPicker does not call its change listener. The listener recorded by
        // the shadow is therefore called with the old and new rows. A column with no listener just
        // keeps the new value.
        int old = column.getValue();
        column.setValue(row);
        NumberPicker.OnValueChangeListener l = shadowOf(column).getOnValueChangeListener();
        if (l != null) l.onValueChange(column, old, row);
    }

    private void confirmPicker() {
        // Keeps the last touchable TextView whose text is the confirm label. If none matches,
        // click is handed null.
        View ok = null;
        for (View v : ShadowDialog.getLatestDialog().getWindow().getDecorView().getTouchables())
            if (v instanceof TextView && "确定".contentEquals(((TextView) v).getText())) ok = v;
        click(ok);
    }

    private String save() {
        // Forgets earlier dialogs, such as the area picker, so later lookups of the latest dialog
        // find the one the save opens.
        ShadowDialog.reset();
        click(act.findViewById(R.id.bt_operate));
        return waitForMessage();
    }

    /** A new user with one address in Beijing, opened for editing. */
    private void openBeijingAddress(String phone) {
        register(phone);
        api("user_address/save", "id", "0", "receiver", "钱七", "receiverPhone", phone, "regionProvince", "北京市",
                "regionCity", "北京市", "regionCountry", "朝阳区", "addressDetail", "建国路88号", "zipCode", "100022");
        open(firstAddress());
    }

    @Test
    public void editsTheAddressChosenInTheAreaPicker() {
        openBeijingAddress("13600000301");
        assertTrue(texts(act).contains("收货地址"));
        assertEquals("钱七", field(R.id.et_consignee));
        assertEquals("13600000301", field(R.id.et_phone));
        // The stored area is shown as province, city and district joined with no separator.
        assertEquals("北京市北京市朝阳区", field(R.id.tv_choose_area));
        assertEquals("建国路88号", field(R.id.et_detail));
        assertEquals("100022", field(R.id.et_zip_code));

        List<NumberPicker> columns = openPicker();
        assertArrayEquals(new String[]{"北京市", "上海市", "广东省", "浙江省", "江苏省", "四川省"}, columns.get(0).getDisplayedValues());
        // Row 2 of the province column is the third province. Turning to it swaps the city column
        // to that province's three cities. Row 1 there and row 2 in the district column then give
        // the area text below, now joined by two spaces.
        pick(columns.get(0), 2);
        assertArrayEquals(new String[]{"广州市", "深圳市", "珠海市"}, columns.get(1).getDisplayedValues());
        pick(columns.get(1), 1);
        pick(columns.get(2), 2);
        confirmPicker();
        assertEquals("广东省  深圳市  南山区", field(R.id.tv_choose_area));
        type(R.id.et_detail, "科技园南区3栋");

        // The save's reply message is returned by save and compared here.
        assertEquals("保存成功", save());
        RecAddressInfo saved = firstAddress();
        // The same id shows the save changed the existing address and did not add a new one.
        assertEquals(address.getId(), saved.getId());
        assertEquals("广东省深圳市南山区科技园南区3栋",
                saved.getRegionProvince() + saved.getRegionCity() + saved.getRegionCountry() + saved.getAddressDetail());
        // The left button of the dialog opened after a successful save closes the editor.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_left));
        assertTrue(act.isFinishing());
    }

    @Test
    public void savesANewPhoneWithTheStoredArea() {
        openBeijingAddress("13600000303");
        type(R.id.et_phone, "13600000304");
        assertEquals("保存成功", save());
        RecAddressInfo saved = firstAddress();
        assertEquals("13600000304", saved.getReceiverPhone());
        // Only the phone was changed. The area saved is the one loaded from the stored address,
        // with no new pick in the picker.
        assertEquals("北京市北京市朝阳区", saved.getRegionProvince() + saved.getRegionCity() + saved.getRegionCountry());
    }

    @Test
    public void checksTheFieldsInOrderAndShowsARefusal() {
        register("13600000302");
        // An id that no address has: every local check can pass, but the server refuses the save.
        RecAddressInfo gone = new RecAddressInfo();
        gone.setId(99999);
        open(gone);
        // Each row sets name and phone and expects the first rule that fails. The order is a name
        // under 2 characters (empty, then one character), then a 10-digit phone, then no area
        // chosen.
        String[][] steps = {
                {"", "", "请输入收货人姓名（至少2个字）"},
                {"李", "", "请输入收货人姓名（至少2个字）"},
                {"李四", "1380013800", "请输入正确的手机号码"},
                {"李四", "13800138000", "请选择所在地区"},
        };
        for (String[] step : steps) {
            type(R.id.et_consignee, step[0]);
            type(R.id.et_phone, step[1]);
            click(act.findViewById(R.id.bt_operate));
            assertTrue(step[2], texts(act).contains(step[2]));
        }
        List<NumberPicker> columns = openPicker();
        // Only the province column is turned, to row 1. The city and district come from those
        // columns' current rows.
        pick(columns.get(0), 1);
        confirmPicker();
        assertEquals("上海市  上海市  黄浦区", field(R.id.tv_choose_area));
        // Four characters, one short of the five the detail rule asks for. The area is set now, so
        // this is the next message in order.
        type(R.id.et_detail, "南京路1");
        click(act.findViewById(R.id.bt_operate));
        assertTrue(texts(act).contains("请输入详细地址（至少5个字）"));

        type(R.id.et_detail, "南京东路1号");
        // All local checks pass, so the save reaches the server, which refuses the unknown id.
        assertEquals("地址不存在", save());
        // A refused save leaves the editor open.
        assertTrue(!act.isFinishing());
    }
}
