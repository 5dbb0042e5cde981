/*
 * Gson model of one permission group from the permissions reply, also passed between Android
 * components as a Parcelable. Gson fills the fields from the JSON keys named in the annotations.
 * writeToParcel and CREATOR move the same five fields through a Parcel.
 */
package de.syritia.blaetterkatalog.android.codebase.app.security;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Holds permission type and different meta information about the permissions.
 */
public class PermissionGroup implements Parcelable
{

    @Expose
    @SerializedName("group_id")
    private String groupId;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("description")
    private String description;
    @Expose
    @SerializedName("permission_type")
    private List<String> permissionType = null;
    @Expose
    @SerializedName("nof_permitted_issues")
    private Integer nofPermittedIssues;

    /**
     * createFromParcel must read the fields in exactly the order writeToParcel writes them:
     * groupId, name, description, the permissionType list, then nofPermittedIssues. Reordering
     * only one side shifts every later field into the wrong slot.
     */
    public static final Parcelable.Creator<PermissionGroup> CREATOR = new Parcelable.Creator<PermissionGroup>() {

        @Override
        public PermissionGroup createFromParcel(Parcel in)
        {
            PermissionGroup instance = new PermissionGroup();
            instance.groupId = ((String) in.readValue((Integer.class.getClassLoader())));
            instance.name = ((String) in.readValue((String.class.getClassLoader())));
            instance.description = ((String) in.readValue((String.class.getClassLoader())));
            // Pairs with writeList below. A list written as null comes back as null, not as an
            // empty list.
            instance.permissionType = in.readArrayList((String.class.getClassLoader()));
            instance.nofPermittedIssues = ((Integer) in.readValue((Integer.class.getClassLoader())));
            return instance;
        }

        @Override
        public PermissionGroup[] newArray(int size)
        {
            return (new PermissionGroup[size]);
        }

    };

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeValue(groupId);
        dest.writeValue(name);
        dest.writeValue(description);
        dest.writeList(permissionType);
        dest.writeValue(nofPermittedIssues);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * @return
     *     The groupId
     */
    public String getGroupId() {
        // This is the only getter, so the other fields are reachable only through parceling.
        return groupId;
    }
}
