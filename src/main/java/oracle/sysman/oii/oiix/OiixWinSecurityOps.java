/*
 * Replaces the access control list of a home directory with allow entries that grant every
 * permission, first to the directory's owner and optionally to the Administrators group. The
 * entries carry file and directory inheritance flags, so new content below the home takes them on.
 * On a file system without an ACL view the call does nothing.
 */
package oracle.sysman.oii.oiix;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.AclEntry;
import java.nio.file.attribute.AclEntryFlag;
import java.nio.file.attribute.AclEntryPermission;
import java.nio.file.attribute.AclEntryType;
import java.nio.file.attribute.AclFileAttributeView;
import java.nio.file.attribute.UserPrincipal;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import oracle.sysman.oii.oiil.OiilNativeException;

/**
 * Access control of a home on file systems with access control lists (Windows): the home gets
 * full control for its owner (and the Administrators group when asked), inherited below it.
 */
public class OiixWinSecurityOps
{
   public static void setPermissions(String sHome, boolean bAdminAccess) throws OiilNativeException
   {
      Path p = new File(sHome).toPath();
      AclFileAttributeView view = Files.getFileAttributeView(p, AclFileAttributeView.class);
      // a file system without access control lists (Unix) has none to set
      if (view == null)
         return;
      try
      {
         List<AclEntry> acl = new ArrayList<AclEntry>();
         // setAcl replaces the whole list, so every earlier entry on the home, including other
         // users' grants and deny entries, is gone after this call. The owner's entry comes first,
         // the group's second.
         acl.add(fullControl(view.getOwner()));
         if (bAdminAccess)
         {
            // A group that does not exist makes the lookup throw UserPrincipalNotFoundException,
            // an IOException, which is wrapped below.
            UserPrincipal admins = p.getFileSystem().getUserPrincipalLookupService()
                                    .lookupPrincipalByGroupName("Administrators");
            acl.add(fullControl(admins));
         }
         view.setAcl(acl);
      }
      catch (IOException e)
      {
         // Only the message is kept; the IOException itself is not attached.
         throw new OiilNativeException("Cannot set the access of " + sHome + ": " + e.getMessage());
      }
   }

   private static AclEntry fullControl(UserPrincipal who)
   {
      // Every AclEntryPermission value is granted, so the entry amounts to full control.
      return AclEntry.newBuilder().setType(AclEntryType.ALLOW).setPrincipal(who)
                     .setPermissions(EnumSet.allOf(AclEntryPermission.class))
                     .setFlags(AclEntryFlag.FILE_INHERIT, AclEntryFlag.DIRECTORY_INHERIT).build();
   }
}
