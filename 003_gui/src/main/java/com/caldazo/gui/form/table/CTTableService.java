package com.caldazo.gui.form.table;

import com.caldazo.gui.pref.CTUIPreferenceManager;
import com.caldazo.gui.pref.CTUISerializationTool;
import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;

import javax.swing.SwingUtilities;

/**
 * Service de sauvegarde.<br>
 * Permet de stocker d'une façon transparente, via la persistance à distance et un cache côté client,
 * l'état d'une {@link CTTable}.
 * <p>
 *  Il s'agit de sauver les préférences de l'utilisateur via la couche de persistance à distance.
 * </p>
 */
public final class CTTableService {

	/**
	 * Clé réservée au persistence manager.
	 */
  	private static final String CONTEXT_TABLE = "contexttable";

  private CTTableService() {
    //ne rien faire
    super();
  }

	/**
	 * Utilisé pour enregistrer les événements de cette Classe.
	 */
	private static CTLogger log = LoggingManager.getLogger( CTTableService.class );

	/**
	 * Charge la "column state" d'une CTTable donné.
	 *
	 */
	public static void retrieveTableState( final String context, final CTTableButton source ){

		// The cache check and the remote load run off the Swing thread; the table is only touched
		// later through invokeLater.
		Thread load = new Thread(){
				public void run(){
					CTTableDescriptorCache cache = CTTableDescriptorCache.getInstance();
					CTTableDescriptor result = cache.getDescriptor( context );
					if( result == null ){
						CTUIPreferenceManager mgr = CTUIPreferenceManager.getManager();
						if( mgr != null ){
							// A null result or no manager ends the load quietly, leaving the table
							// as it is.
							byte[] value = mgr.loadPreference( CTTableService.CONTEXT_TABLE, context );
							if( log.isDebug4On() )
								log.debug1("UI pref: remote lookup:"+context);
							if( value != null ){
								Object res = CTUISerializationTool.deserialize( value );
								// Data that deserializes to some other class is logged and not
								// applied.
								if( res instanceof CTTableDescriptor ) {
									result = (CTTableDescriptor) res;
									if( result != null ){
										if( log.isDebug4On() )
											log.debug1("UI pref: adding cache:"+context);
											final CTTableDescriptor desc = result;
											SwingUtilities.invokeLater( new Runnable(){
													public void run() {
														// The cache is filled on the Swing thread together
														// with the restore, so two loads of one context may
														// both go to remote storage.
														cache.setDescriptor( context, desc);
														if( source != null )
															source.restoreTableState(desc);
													}
											});
									}
								} else {
									if( log.isDebug4On() )
										log.debug1("UI pref: invalidclass:"+res);
								}
							}
						}
					} else {
						final CTTableDescriptor desc = result;
						SwingUtilities.invokeLater( new Runnable(){
								public void run() {
									if( source != null )
										source.restoreTableState(desc);
								}
						});
					}
				}
		};
		load.start();
	}

	/**
	 * Ajoute un descripteur à la table des préférences et lance un thread pour mettre à jour la préférence à distance.
	 *
	 * @param tableState 
	 */
	public static void storeTableState( CTTableDescriptor tableState, final String context ){
		if(tableState == null || context == null )
			return;
		CTTableDescriptorCache cache = CTTableDescriptorCache.getInstance();
		// The cache is updated at once and serialized on the calling thread, so later edits to the
		// descriptor do not reach the saved bytes.
		cache.setDescriptor( context, tableState );
		final byte[] pref = CTUISerializationTool.serialize( tableState );
		// The remote save runs on its own thread; a failure there is never reported back to the
		// caller.
		Thread save = new Thread(){
				public void run(){
					CTUIPreferenceManager mgr = CTUIPreferenceManager.getManager();
					if( mgr != null ){
						mgr.savePreference( CTTableService.CONTEXT_TABLE, context, pref );
					}
				}
		};
		save.start();
	}

}
