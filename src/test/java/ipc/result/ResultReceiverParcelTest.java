/*
 * Checks that a ResultReceiverParcel written to a Parcel and read back through CREATOR still
 * routes a send on the copy's receiver to the original's deliverResult.
 */
package ipc.result;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ResultReceiverParcelTest {

    @Test
    public void resultSentThroughTheParcelledCopyReachesTheOriginal() throws Exception {
        // The original is built from a parcel holding only a null binder, rewound to position 0 so
        // that reading starts at its beginning.
        Parcel empty = Parcel.obtain();
        empty.writeStrongBinder(null);
        empty.setDataPosition(0);
        List<String> delivered = new ArrayList<>();
        ResultReceiverParcel original = new ResultReceiverParcel(empty) {
            @Override
            protected void deliverResult(int resultCode, Bundle resultData) {
                delivered.add(resultCode + ":" + resultData.getString("k"));
            }
        };
        Parcel parcel = Parcel.obtain();
        original.writeToParcel(parcel, 0);
        // Rewinding is needed because writeToParcel leaves the position after the written data.
        parcel.setDataPosition(0);
        ResultReceiverParcel copy = ResultReceiverParcel.CREATOR.createFromParcel(parcel);

        Bundle data = new Bundle();
        data.putString("k", "v");
        copy.receiver.send(7, data);
        // "7:v" shows that both the result code and the bundle crossed over, and asserting right
        // after send expects delivery to be done by the time send returns.
        assertEquals(List.of("7:v"), delivered);
    }
}
