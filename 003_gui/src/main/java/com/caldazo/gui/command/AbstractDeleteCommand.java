package com.caldazo.gui.command;

import com.caldazo.gui.desktop.CTDesktopFrame;
import com.caldazo.gui.desktop.CTDesktopToolkit;
import com.caldazo.gui.dialog.CTChoiceDialog;
import com.caldazo.gui.dialog.CTMessageDialog;
import com.caldazo.gui.dialog.async.AbstractAsyncShortTask;
import com.caldazo.gui.dialog.async.AsyncTaskSyncWorker;
import com.caldazo.gui.service.spi.CommandService;
import com.caldazo.gui.util.CTUILocalResource;
import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;

import java.lang.reflect.InvocationTargetException;
import java.text.MessageFormat;

import javax.swing.SwingUtilities;

/**
 * Command used to delete a Business Object.
 * <P>User can override the confirm method.</P>
 * 
 * @see CommandService#delete(Command)
 */
public abstract class AbstractDeleteCommand extends GenericCommand {

    /** Translation dictionnary */
    private CTUILocalResource commandBundle =
                          CommandLocalResource.getUILocalResource();
    
    /**
     * Constructeur vide  
     */
    public AbstractDeleteCommand() {
        
    }
    
    /**
     * Constructeur à utiliser pour supprimer un objet. 
     * 
     * @param data Objet à supprimer.
     */
    public AbstractDeleteCommand(Object data) {
        super.setData(data);
    }

    /**
     * Ask confirmation before deleting object.
     * 
     * @param l Deleted object is used to compute message.
     * @return True if user confirm.
     */
    protected boolean confirm(String l) {
                
        // On construit la boite de choix
        CTDesktopToolkit kit = CTDesktopToolkit.getDesktopToolkit();
        // The confirmation box is modal on the desktop frame, and askYesNo returns false unless
        // the user chooses yes.
        CTChoiceDialog dlg = new CTChoiceDialog(kit.getDesktopFrame());
        		
        String t1 = commandBundle.loadString("gui.command.delete.confirm");
		String t2 = commandBundle.loadString("gui.command.delete.question");
		// The label fills placeholder {0} of the delete question.
		Object[] p = {l};
		t2 = MessageFormat.format(t2, p);
		return dlg.askYesNo(t1, t2);
    }

    public abstract void execute();

    /**
     * Delete the object. User is asked for confirmation, then
     * <code>delete()</code> is called.
     * 
     * @param l Label of deleted object.
     * @see #delete()
     */
    protected void delete(String l) {
        boolean r = this.confirm(l);
        // Si l'utilisateur ne confirme pas,
        // on abandonne la suppression
        if( r == false )
	        return;
        this.delete();
    }

    /**
     * Instructions de suppression.
     * <P>Lance la suppression effective de l'objet. l'opération peut prendre
     * un certain temps, d'où la création de la fenêtre asynchrone.</P>
     */
    protected void delete() {
	    String t = 
	        commandBundle.loadString("gui.command.delete.async.title");
		String s = 
	        commandBundle.loadString("gui.command.delete.async.text");
		// Minimum time, read from the bundle, that the progress window stays visible so a quick
		// delete does not just flash on screen.
		int m =
		    commandBundle.loadInt("gui.command.delete.async.mindisplay");
        CTDesktopFrame f = CTDesktopToolkit.getDesktopToolkit().getDesktopFrame();
	    AsyncTaskSyncWorker atw = null;		
        AbstractAsyncShortTask task = new AsyncDeleteTask(s, m);
		atw = new AsyncTaskSyncWorker(f, task);
		atw.setTitle(t);
        // The delete runs through an AsyncTaskSyncWorker so the BLL call does not run inline in
        // the caller; results come back through display().
        atw.start();
    }
    
    
    /**
     * Display result of delete operation.
     * 
     * <P>
     * In case BLL was used utilisée, les résultats sont renvoyés 
     * au terme de l'opération asynchrone.
     * Pour afficher ces résultats dans le «event dispatch thread» 
     * on peut mettre un <code>Runnable</code> dans la queue d'
     * exécution des threads avec la méthode
     * <code>SwingUtilities.invokeAndWait(Runnable r)</code>.
     * <br/>
     * <br/>
     * the redefinition of this method is possible (and has to 
     * be considered carrefully).
     * </P>
     * 
     * @see com.caldazo.gui.command.Command#display(boolean, java.lang.Exception)
     */
    public void display( final boolean success, final Exception ex ) {
        // Swing dialogs must be built on the event dispatch thread; calls from other threads
        // re-enter this method there.
        if( SwingUtilities.isEventDispatchThread() ) {
            CTDesktopToolkit kit = CTDesktopToolkit.getDesktopToolkit();
            CTMessageDialog dlg = CTMessageDialog.createInstance(
			        kit.getDesktopFrame(),
			        true);
			if( success == false ) {
			    String t1 = 
			        commandBundle.loadString("gui.command.operation.fail");
			    // Only the text after the first colon is shown, stripping a leading exception
			    // class name; with no colon indexOf gives -1 and the whole message is kept. A
			    // failure whose exception or message is null shows an empty text.
			    String s = ( ex == null || ex.getMessage() == null ) ? "" : ex.getMessage();
			    dlg.showErrorMessage(t1, s.substring( s.indexOf(":")+1 ).trim() );
			}
        }
        else {
            Runnable r = new Runnable() { 
                                      public void run() { 
                                          display(success, ex); 
                                      } 
                                          };
           try {
                // invokeAndWait blocks the worker until the dialog closes; calling it from the EDT
                // would throw, which is why the branch above handles that case.
                SwingUtilities.invokeAndWait(r);
            } 
           catch (InterruptedException e) {
                LoggingManager.getLogger(getClass()).error(e);
            } 
           catch (InvocationTargetException e) {
                LoggingManager.getLogger(getClass()).error(e);
            }
        }        
    }

    
    /**
     * Returns the Delete Command Implementation. 
     * 
     * @return Command service to use
     */
    protected abstract CommandService getCommandService();
    
    /**
     * Asynchronous task running the deletion through the command service.
     */
    class AsyncDeleteTask extends AbstractAsyncShortTask {
        
        private CTLogger log =
            LoggingManager.getLogger(AsyncDeleteTask.class);
        
        public AsyncDeleteTask(String text, long minDisplay) {
            super(text, minDisplay);
        }
    
        public boolean doTask() {
            try {
                // Cas normal
                CommandService cs = getCommandService();
                // The enclosing command is passed so the service can read its data; a missing
                // command service ends in the catch below as a failure.
                boolean result = cs.delete( AbstractDeleteCommand.this );
                return result;                
        
            }
            catch( final Exception e ) {
                // Any exception from the service is reported to the user as a failed delete, and
                // false is returned to the worker.
                Runnable r =  new Runnable() {
                    public void run() {
                        display(false, e);
                    }
                };                

                try {
                    SwingUtilities.invokeAndWait(r);
                } catch (Exception ex) {
                    // If showing the error fails, the original delete exception is logged, not the
                    // display failure.
                    log.error(e);
                }
                return false;
            }
        
        }
    }
    
}
