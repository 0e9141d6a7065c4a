/*
 * Drives the address list, the address editor and the ID card screens for an account that is
 * logged in before each test. Each step is checked on screen and then through ApiRequests against
 * the test server. The first test adds an address, tries a save with no area, picks the area
 * through three chained dialogs, makes the address default from the long-press menu and then
 * deletes it. The second test edits an existing receiver and opens the ID card screen from the
 * editor. It supplies the back photo by camera and the front photo from the gallery, rejects a
 * wrong check digit, and carries the saved card back to the address. Results between screens are
 * delivered by hand through receiveResult, because Robolectric does not pass them on.
 */
package com.draretra.xishop.user.address;

import static com.draretra.xishop.base.TestServer.call;
import static com.draretra.xishop.user.order.Screens.next;
import static com.draretra.xishop.user.order.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.draretra.xishop.R;
import com.draretra.xishop.base.ApiRequests;
import com.draretra.xishop.base.TestServer;
import com.draretra.xishop.bean.AddressBean;
import com.draretra.xishop.bean.AddressListResultBean;
import com.draretra.xishop.bean.IDCardBean;
import com.draretra.xishop.bean.MyIDListResultBean;
import com.draretra.xishop.user.order.Screens;
import com.luminous.pick.CustomGalleryActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Addresses and the ID cards of their receivers through their screens, against the shop server
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressScreensTest {

    @BeforeClass
    public static void startServer() {
        TestServer.start();
    }

    @Before
    public void login() {
        Screens.login("13955550002");
    }

    /**
     * Builds the list with an explicit intent and waits for its adapter, which exists only once
     * the list has loaded.
     */
    private static AddressListActivity openList() {
        AddressListActivity list = Robolectric.buildActivity(AddressListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddressListActivity.class)).setup().get();
        until(() -> list.mAddressAdapter != null);
        return list;
    }

    /**
     * A linear search of the adapter rows by receiver name; it returns -1 when the name is absent,
     * which the deletion wait relies on.
     */
    private static int rowOf(AddressListActivity list, String name) {
        for (int i = 0; i < list.mAddressAdapter.getCount(); i++)
            if (list.mAddressAdapter.getAddress(i).acceptName.equals(name))
                return i;
        return -1;
    }

    /**
     * Writes the text as UTF-8 bytes so the file exists with content that the screens can pick up
     * as a photo.
     */
    private static void write(File file, String text) throws Exception {
        FileOutputStream out = new FileOutputStream(file);
        out.write(text.getBytes("UTF-8"));
        out.close();
    }

    /**
     * Picks the entry at index in the most recent alert dialog; each call reads the newest dialog,
     * so chained dialogs are answered in turn.
     */
    private static void chooseItem(int index) {
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
    }

    @Test
    public void addAnAddressThenMakeItDefaultAndDeleteIt() {
        AddressListActivity list = openList();
        list.findViewById(R.id.right).performClick();
        ModifyAddressActivity add = next(list, ModifyAddressActivity.class);
        ((EditText) add.findViewById(R.id.address_name)).setText("王五");
        ((EditText) add.findViewById(R.id.address_mobile)).setText("13700001111");
        ((EditText) add.findViewById(R.id.address_detail)).setText("文一路1号");
        // Without an area, the save is refused with the choose-area toast and the editor stays
        // open.
        add.findViewById(R.id.save).performClick();  // no area yet
        assertEquals("请选择所在地区", ShadowToast.getTextOfLatestToast());
        add.findViewById(R.id.address_area).performClick();
        // Each choice opens the next dialog: item 1, then item 0, then item 0 yield the three-part
        // area text checked below.
        chooseItem(1);
        chooseItem(0);
        chooseItem(0);
        assertEquals("浙江 杭州 西湖区", ((TextView) add.findViewById(R.id.address_area)).getText().toString());
        add.findViewById(R.id.save).performClick();
        until(add::isFinishing);
        // The editor returns RESULT_OK, and the list's own pending request is replayed into it so
        // the list reloads.
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());

        shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        // The reload is asynchronous, so the test waits for the new receiver's row before reading
        // its index.
        until(() -> rowOf(list, "王五") >= 0);
        ListView listView = (ListView) list.findViewById(R.id.address_list);
        int row = rowOf(list, "王五");
        // The long-press handler is called directly with a null view; in the menu, item 0 makes
        // the address default and item 1 deletes it.
        list.onItemLongClick(listView, null, row, 0);
        chooseItem(0);
        until(() -> list.mAddressAdapter.getAddress(rowOf(list, "王五")).isDefault);
        AddressListResultBean server = call(cb -> ApiRequests.getAddressList(null, null, cb));
        // The assertion expects the server to list the default address first, so index 0 must be
        // the one just made default.
        assertEquals("王五", server.getAddresses().get(0).acceptName);
        assertEquals("浙江 杭州 西湖区", server.getAddresses().get(0).getAddressInfo());

        list.onItemLongClick(listView, null, rowOf(list, "王五"), 0);
        chooseItem(1);
        // After the delete, the row must leave the list, and no address on the server may keep
        // that name.
        until(() -> rowOf(list, "王五") < 0);
        server = call(cb -> ApiRequests.getAddressList(null, null, cb));
        for (AddressBean a : server.getAddresses())
            assertTrue(!a.acceptName.equals("王五"));
    }

    @Test
    public void changeTheReceiverAndAddTheirIdCardWithPhotos() throws Exception {
        AddressListActivity list = openList();
        ListView listView = (ListView) list.findViewById(R.id.address_list);
        // Tapping an existing receiver's row opens the editor already filled with their area.
        listView.performItemClick(null, rowOf(list, "李雷"), 0);
        ModifyAddressActivity change = next(list, ModifyAddressActivity.class);
        assertEquals("浙江 杭州 西湖区", ((TextView) change.findViewById(R.id.address_area)).getText().toString());
        // Waits for the static ID list to load before renaming the receiver, and the add_id
        // visibility check follows that wait.
        until(() -> ModifyAddressActivity.mIdListResultBean != null);
        ((EditText) change.findViewById(R.id.address_name)).setText("赵六");
        assertEquals(View.VISIBLE, change.findViewById(R.id.add_id).getVisibility());
        change.findViewById(R.id.add_id).performClick();
        Intent idIntent = shadowOf(change).getNextStartedActivity();
        assertEquals(ModifyIDActivity.class.getName(), idIntent.getComponent().getClassName());
        ActivityController<ModifyIDActivity> idScreen = Robolectric.buildActivity(ModifyIDActivity.class, idIntent).setup();
        ModifyIDActivity id = idScreen.get();
        // The name typed in the editor is passed to the ID screen through its intent and must
        // appear there.
        assertEquals("赵六", ((EditText) id.findViewById(R.id.id_name)).getText().toString());

        // the back from the camera: a shot that wrote no file fails, the next one is kept, though
        // the screen is rebuilt while the camera is open
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        for (int shot = 0; shot < 2; shot++) {
            // The toast record is reset each round, so a null latest toast means this shot showed
            // none.
            ShadowToast.reset();
            id.findViewById(R.id.id_background).performClick();
            chooseItem(0);
            Intent camera = shadowOf(id).getNextStartedActivityForResult().intent;
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
            File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
            if (shot == 1) {
                // The output folder may not exist yet, so it is created before the fake photo is
                // written.
                photo.getParentFile().mkdirs();
                write(photo, "back");
                // id is reassigned to the rebuilt instance, so the camera result below reaches the
                // live screen.
                id = idScreen.recreate().get();
            }
            shadowOf(id).receiveResult(camera, Activity.RESULT_OK, null);
            assertEquals(shot == 0 ? "拍照失败" : null, ShadowToast.getTextOfLatestToast());
        }
        // The kept back shot must make the back picture view visible.
        assertEquals(View.VISIBLE, id.findViewById(R.id.id_back_pic).getVisibility());

        // the front from the gallery; a shot of the front then given up keeps it
        File front = File.createTempFile("front", ".jpg");
        write(front, "front");
        id.findViewById(R.id.id_front).performClick();
        chooseItem(1);
        Intent gallery = shadowOf(id).getNextStartedActivityForResult().intent;
        assertEquals(CustomGalleryActivity.class.getName(), gallery.getComponent().getClassName());
        // The gallery returns the chosen file's path in the single_path extra, like the avatar
        // flow.
        shadowOf(id).receiveResult(gallery, Activity.RESULT_OK, new Intent().putExtra("single_path", front.getPath()));
        id.findViewById(R.id.id_front).performClick();
        chooseItem(0);
        // A cancelled camera shot for the front must leave the front picture already taken from
        // the gallery.
        shadowOf(id).receiveResult(shadowOf(id).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);

        // the number is checked before it is sent
        ((EditText) id.findViewById(R.id.id_number)).setText("330106198506121230");
        // The first number's final check digit does not match the first seventeen digits, so save
        // is refused on the spot with the check-digit toast; the second number differs only in
        // that digit and is sent.
        id.findViewById(R.id.save).performClick();
        assertEquals("身份证号码校验位不正确", ShadowToast.getTextOfLatestToast());
        ((EditText) id.findViewById(R.id.id_number)).setText("330106198506121237");
        id.findViewById(R.id.save).performClick();
        until(id::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(id).getResultCode());
        MyIDListResultBean cards = call(cb -> ApiRequests.getMyIdList(cb));
        IDCardBean card = cards.findByAcceptName("赵六");
        // The card is looked up on the server by receiver name, and with both pictures present it
        // must be in status 0.
        assertEquals(0, card.status);  // both photos: under review
        assertTrue(card.frontPic != null && card.backPic != null);

        // back on the address: the new card is shown for the receiver, and the address is saved
        shadowOf(change).receiveResult(shadowOf(change).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, shadowOf(id).getResultIntent());
        // The ID screen's result intent is fed into the editor's pending request, and the test
        // waits for the card row to appear.
        until(() -> change.findViewById(R.id.id_item).getVisibility() == View.VISIBLE);
        assertEquals("审核中", ((TextView) change.findViewById(R.id.id_status)).getText().toString());
        change.findViewById(R.id.save).performClick();
        until(change::isFinishing);
        AddressListResultBean server = call(cb -> ApiRequests.getAddressList(null, null, cb));
        // The saved address is expected first on the server, renamed to the new receiver, with
        // checkStatus 0 like the card under review.
        assertEquals("赵六", server.getAddresses().get(0).acceptName);
        assertEquals(0, server.getAddresses().get(0).checkStatus);
    }
}
