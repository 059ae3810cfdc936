package utils.viewer;

import java.io.IOException;
import java.text.ParseException;
import java.util.Observable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.event.ActionEvent;

/**
 * Utilizar para o controle da aplicação pelo menu
 */
public abstract class ViewerMenu extends Observable {

    /**
     * null means "not chosen yet"; each getter then falls back to the subclass default and caches
     * it. Setting null brings the default back on the next read.
     */
    private String menuAtivo = null;
    private String submenuAtivo = null;
    private Integer activeIndexTabMenu = null;

    public abstract String getMenuDefault();

    public abstract String getSubmenuDefault();

    public abstract Integer getActiveIndexTabMenuDefault();

    public abstract String getTituloFicha();

    public abstract String getTituloBrowser();

    public Integer getActiveIndexTabMenu() {
        if (activeIndexTabMenu == null) {
            activeIndexTabMenu = getActiveIndexTabMenuDefault();
        }
        return activeIndexTabMenu;
    }

    /**
     * Retorna o máximo dos resultados mostrados pelo autoComplete
     * @return Quantidade máxima de registros.
     */
    public Integer getAutoCompleteMaxResults() {
        // Fixed limit; subclasses override to change it.
        return 20;
    }

    public void setActiveIndexTabMenu(Integer activeIndexTabMenu) {
        this.activeIndexTabMenu = activeIndexTabMenu;
    }

    /**
     * Menu and tab change only after the redirect call succeeds. On IOException the previous
     * values stay, and the error is only logged.
     */
    public void executarMenu(ActionEvent actionEvent, int tab, String menu, String url) {
        FacesContext context = FacesContext.getCurrentInstance();
        try {
            //Recupera o Context no Servidor
            ExternalContext ec = context.getExternalContext();
            //Faz o redirecionamento no servidor
            ec.redirect(ec.getRequestContextPath() + url);
            //Altera o Menu Ativo
            setMenuAtivo(menu);
            //Altera o nivel
            setActiveIndexTabMenu(tab);
        } catch (IOException ex) {
            Logger.getLogger(ViewerMenu.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Same flow as executarMenu, but it sets the submenu and leaves the active tab index
     * unchanged.
     */
    public void executarNovoMenu(ActionEvent actionEvent, String menu, String submenu, String url) {
        FacesContext context = FacesContext.getCurrentInstance();
        try {
            ExternalContext ec = context.getExternalContext();
            ec.redirect(ec.getRequestContextPath() + url);
            setMenuAtivo(menu);
            setSubmenuAtivo(submenu);
        } catch (IOException ex) {
            Logger.getLogger(ViewerMenu.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    public String getMenuAtivo() {
        if (menuAtivo == null) {
            menuAtivo = getMenuDefault();
        }
        return menuAtivo;
    }

    public void setMenuAtivo(String menuAtivo) {
        this.menuAtivo = menuAtivo;
    }

    public String getSubmenuAtivo() {
        if (submenuAtivo == null) {
            submenuAtivo = getSubmenuDefault();
        }
        return submenuAtivo;
    }

    public void setSubmenuAtivo(String submenuAtivo) {
        this.submenuAtivo = submenuAtivo;
    }

    /**
     * Pré-processa o documento PDF antes de exportar.
     *
     * @param document - Documento a ser exportado
     */
    public void preProcessPDF(Object document) {
        // Only the PDF pre-processing receives the browser title.
        ViewerCore.executarPreProcessPDF(document, getTituloBrowser());
    }

    /**
     * Pós-processa o documento PDF exportado.
     *
     * @param document - Documento exportado
     */
    public void postProcessPDF(Object document) {
        ViewerCore.executarPostProcessPDF(document);
    }

    /**
     * Pré-processa o documento XLS antes de exportar.
     *
     * @param document - Documento a ser exportado
     */
    public void preProcessXLS(Object document) {
        ViewerCore.executarPreProcessXLS(document);
    }

    /**
     * Pós-processa o documento XLS exportado.
     *
     * @param document - Documento exportado
     */
    public void postProcessXLS(Object document) throws ParseException {
        ViewerCore.executarPostProcessXLS(document);
    }
}
