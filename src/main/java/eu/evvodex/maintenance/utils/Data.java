/*
 * Turns message texts from the plugin configuration, under Maintenance.Messages, into display
 * strings: each public getter reads its key via getMessage and passes it through translate, which
 * swaps '&' for the '§' color sign and replaces %prefix% with the prefix.
 */
package eu.evvodex.maintenance.utils;

import eu.evvodex.maintenance.Maintenance;

public class Data {

    private final Maintenance maintenance;

    public Data(final Maintenance maintenance) {
        this.maintenance = maintenance;
    }

   public String getPluginPrefix() {
        return getMessage("prefix").replace("&", "§");
   }
   public String getNoPermissions() {
        return translate(getMessage("noPerm"));
   }
   public String getActivate() {
        return translate(getMessage("activate"));
   }
   public String getDeactivate() {
       return translate(getMessage("deactivate"));
   }
   public String getKickNoPerm() {
       return translate(getMessage("kickNoPerm"));
   }
   public String getMaintenanceJoinMessage() {
       return translate(getMessage("maintenanceJoinMessage"));
   }
   private String getMessage(String string) {
       return maintenance.getConfig().getString("Maintenance.Messages." + string);
   }
   private String translate(String string) {
        string = string.replace("&", "§");
        // The prefix is only color-converted, so a %prefix% inside it stays literal.
        string = string.replace("%prefix%", getPluginPrefix());
       return string;
   }
}
