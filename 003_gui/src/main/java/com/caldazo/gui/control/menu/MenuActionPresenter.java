package com.caldazo.gui.control.menu;

import com.caldazo.gui.action.ServiceAction;
import com.caldazo.gui.action.SystemAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Composant clef du package menu. Cette classe definit l'association entre une dynamique UI et le service les
 * services gerent par cette classes produisent des actions. Ces actions sont "views", "reactifs" afin de creer des
 * composants d'interface adapates, en l'occurence des menus.
 * 
 */
public class MenuActionPresenter
{

    /**
     * Instance unique du gestionnaire.
     */
    private static MenuActionPresenter presenter = new MenuActionPresenter();

    /**
     * Dictionnaire des contextes et menus associes.
     */
    private HashMap menus = null;

    /**
     * Constructeur de la classe.
     */
    private MenuActionPresenter()
    {
        super();
        // Keys are context strings and values are ContextualMenu objects; contexts are unique.
        menus = new HashMap();
    }

    /**
     * La methode getMenuActionPresenter Recuperer la reference sur l'instance privee
     * 
     * @return the MenuActionPresenter.
     */
    public static MenuActionPresenter getMenuActionPresenter()
    {
        return presenter;
    }

    /**
     * La methode clearContext Supprime l'ensemble des menus du contexte <code>context</code> et de ses sous-contextes (<code>context</code> + ".").
     * 
     * @param context
     */
    public synchronized void clearContext(String context)
    {
        if (context == null)
        {
            throw new IllegalArgumentException();
        }
        // Keys are collected first and removed after the loop, because unregisterMenu changes the
        // map and removing inside the loop would fail the iterator.
        Iterator enumeration = menus.keySet().iterator();
        ArrayList list = new ArrayList();
        String localContext = null;
        while (enumeration.hasNext())
        {
            localContext = (String) enumeration.next();
            // Matches the context itself and its submenus: "app" also clears "app.0" and "app.0.1", but not "apple".
            if (localContext.equals(context) || localContext.startsWith(context + "."))
            {
                list.add(localContext);
            }
        }
        int ii = list.size();
        for (int jj = 0; jj < ii; jj++)
        {
            this.unregisterMenu((String) list.get(jj));
        }
        list.clear();
    }

    /**
     * La methode makeDesktopMenu Cette methode construit un menu associe aux actions passe en parametre. Ce menu est
     * place dans la barre principale de l'application (avec tous les autres menus). Enregistre le menu aupres du
     * gestionnaire associe menuActionPresenter.
     * 
     * @param context
     * @param serviceAction
     * @return SystemMenu.
     */
    public synchronized GenericMenu makeDesktopMenu(String context, ServiceAction serviceAction)
    {
        // A null or empty context throws IllegalArgumentException here, and so does a duplicate.
        if (isContextInUse(context))
        {
            throw new IllegalArgumentException();
        }
        GenericMenu menu = new GenericMenu(context, true);
        menu.setAction(serviceAction);
        // buildMenu registers the menu and returns the same instance, so the cast always holds.
        menu = (GenericMenu) this.buildMenu(menu, serviceAction.getSystemActions());
        return menu;
    }

    /**
     * La methode makeApplicationMenu Cette methode construit un menu associe aux actions passe en parametre. Ce menu
     * n'est associe qu'a une fenetre donnee. Enregistre le menu aupres du gestionnaire associe
     * {@link MenuActionPresenter}.
     * 
     * @param serviceAction
     * @return la reference sur le menu nouvellement construit
     * @throws IllegalArgumentException Si le contexte d'UI est deja utilise.
     */
    public GenericMenu makeApplicationMenu(String context, ServiceAction serviceAction)
    {
        // This method and the popup factories below are not synchronized, so the in-use check and
        // the later registration are not atomic.
        if (isContextInUse(context))
        {
            throw new IllegalArgumentException("Used context:" + context);
        }
        GenericMenu menu = new GenericMenu(context, false);
        menu.setAction(serviceAction);
        menu = (GenericMenu) this.buildMenu(menu, serviceAction.getSystemActions());
        return menu;
    }

    /**
     * La methode makePopupMenu Cette methode constuire un menu contextuel (associe au clic droit souris) a partir de la
     * liste d'actions passees en parametre. Enregistre le menu aupres du gestionnaire associe
     * {@link MenuActionPresenter}.
     * 
     * @param context
     * @param serviceAction
     * @throws IllegalArgumentException Si le contexte d'UI est deja utilise.
     */
    public GenericPopupMenu makePopupMenu(String context, ServiceAction serviceAction)
    {
        GenericPopupMenu menu = null;

        if (isContextInUse(context))
        {
            throw new IllegalArgumentException();
        }
        // A plain popup has no header label, unlike the tree and table popups.
        menu = new GenericPopupMenu(context, false);
        menu = (GenericPopupMenu) this.buildMenu(menu, serviceAction.getSystemActions());
        return menu;
    }

    /**
     * La methode makeTreePopupMenu Cette methode constuire un menu contextuel (associe au clic droit souris) a partir de
     * la liste d'actions passees en parametre. Enregistre le menu aupres du gestionnaire associe
     * {@link MenuActionPresenter}.
     * 
     * @return Reference de sur le nouveu menu
     * @throws IllegalArgumentException Si le contexte d'UI est deja utilise.
     */
    public GenericTreePopupMenu makeTreePopupMenu(String context, ServiceAction serviceAction)
    {
        GenericTreePopupMenu menu = null;

        if (isContextInUse(context))
        {
            throw new IllegalArgumentException();
        }

        menu = new GenericTreePopupMenu(context);
        menu = (GenericTreePopupMenu) this.buildMenu(menu, serviceAction.getSystemActions());
        return menu;
    }

    /**
     * La methode makeTablePopupMenu Cette methode constuire un menu contextuel (associe au clic droit souris) a partir
     * de la liste d'actions passees en parametre. Enregistre le menu aupres du gestionnaire associe
     * {@link MenuActionPresenter}.
     * 
     * @return Reference de sur le nouveau menu
     * @throws IllegalArgumentException Si le contexte d'UI est deja utilise.
     */
    public GenericTablePopupMenu makeTablePopupMenu(String context, ServiceAction serviceAction)
    {
        GenericTablePopupMenu menu = null;
        if (isContextInUse(context))
        {
            throw new IllegalArgumentException();
        }
        menu = new GenericTablePopupMenu(context);
        menu = (GenericTablePopupMenu) this.buildMenu(menu, serviceAction.getSystemActions());
        return menu;
    }

    /**
     * La methode isContextInUse Verifier l'unicite d'un contexte d'UI.
     * 
     * @param context
     * @throws IllegalArgumentException context (ou son libelle) invalide (nul ou vide).
     */
    public synchronized boolean isContextInUse(String context)
    {
        // Rejects null and the empty string; the registry never holds either.
        if (context == null || context.length() == 0)
        {
            throw new IllegalArgumentException();
        }
        return menus.containsKey(context);
    }

    /**
     * La methode lookupMenu Retrouver le menu pour le context
     * 
     * @param context contexte d'ui pour lequel on recherche le menu
     * @return la reference sur le menu ou <code>null</code> si le menu n'a pas ete trouve.
     */
    public synchronized ContextualMenu lookupMenu(String context)
    {
        // Returns null for an unknown context, and also for a null context.
        return (ContextualMenu) menus.get(context);
    }

    /**
     * Ajout d'un menu dans le dictionnaire.
     * 
     * @param menu Le menu à ajouter.
     * @throws IllegalArgumentException Si le menu est nul ou si son contexte est nul.
     */
    public synchronized void registerMenu(ContextualMenu menu)
    {
        if (menu == null)
        {
            throw new IllegalArgumentException();
        }
        String context = menu.getContext();
        if (context == null)
        {
            throw new IllegalArgumentException();
        }
        // Replaces any menu already under the same context without releasing it.
        menus.put(context, menu);
    }

    /**
     * Supprime du dictionnaire le menu associe au contexte et le libere.
     * 
     * @param context contexte.
     * @return False si aucun menu n'ait associe et <code>true</code>dans le cas contraire.
     */
    public synchronized boolean unregisterMenu(String context)
    {
        // Removing first means a second call for the same context returns false and does not
        // release the menu twice.
        ContextualMenu menu = (ContextualMenu) menus.remove(context);
        if (menu == null)
        {
            return false;
        }
        menu.release();
        menu = null;
        return true;
    }

    /**
     * La methode buildMenu Construction d'un menu. Cette methode permet de construire un menu quelconque a partir d'un
     * tableau d'actions.
     * 
     * @param menu Le menu a construire.
     * @param actions Tableau d'actions, les elements sont du type {@link SystemAction}.
     * @return le menu rempli et enregistre.
     * @throws IllegalArgumentException Si actions est null
     */
    private ContextualMenu buildMenu(ContextualMenu menu, SystemAction[] actions)
    {
        if (actions == null)
        {
            throw new IllegalArgumentException();
        }

        // Submenu contexts are this context followed by the action's index, so clearContext on the
        // parent removes them too.
        String context = menu.getContext();
        SystemAction action = null;
        GenericMenu newMenu;
        String ctx;

        for (int ii = 0; ii < actions.length; ii++)
        {
            action = actions[ii];

            // A null entry in the actions array becomes a separator.
            if (action == null)
            {
                menu.addSeparator();
            }
            else if (action instanceof ServiceAction)
            {
                // The index counts separators as well. Example: the third entry of "file" gives
                // "file.2".
                ctx = context + "." + ii;
                newMenu = this.makeApplicationMenu(ctx, (ServiceAction) action);
                // makeApplicationMenu has already registered the submenu through buildMenu, so
                // this call puts it under the same key again.
                this.registerMenu(newMenu);
                menu.add(newMenu);
            }
            else
            {
                menu.add(action.makeMenuItem());
            }
        }

        // The parent is registered only after all its children; if building fails partway,
        // children already built stay registered.
        this.registerMenu(menu);
        return menu;
    }
}
