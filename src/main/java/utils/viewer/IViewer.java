package utils.viewer;

import javax.faces.event.ActionEvent;
import javax.transaction.SystemException;

/**
 * Interface para determinar os métodos que devem ser implementados
 */
public interface IViewer {
    
    public final static String NOME_FORM = "ficha.xhtml";
    public final static String NOME_BROWSER = "browser.xhtml";
    public final static String MSG_BEAN_SALVO = "Salvo com sucesso.";
    public final static String MSG_BEAN_SALVO_HEADER_ADD = "Criação";
    public final static String MSG_BEAN_SALVO_HEADER_UP = "Alteração"; 
    public final static String MSG_BEAN_EXCLUIDO = "Excluido com sucesso.";
    public final static String MSG_BEAN_EXCLUIDO_HEADER = "Exclusão";
    public final static String MSG_BEAN_EXCLUIDO_ERR = "O registro não pode ser excluido!";
    public final static String MSG_BEAN_SAVE_ERR = "Erro na gravação";
     
    /**
     * Este método prepara o startup do botão novo
     * @param event  - Recebe o Objeto Event
     */
    void prepararCriar(ActionEvent event);
    /**
     * Este método prepara o startup do botão alterar
     * @param event  - Recebe o Objeto Event
     */
    void prepararAlterar(ActionEvent event);
    /**
     * Este método prepara o startup do botão excluir
     * @param event  - Recebe o Objeto Event
     */
    void prepararExcluir(ActionEvent event);

 
 
    /**
     * Este método cria o Vo e usa o sistema para criar na persistência.
     *
     * @param event  - Recebe o Objeto Event
     *
     */
    public void cria(ActionEvent event) throws SystemException;

    /**
     * Este método cria o Vo e usa o sistema para alterar na persistência.
     *
     * @param event  - Recebe o Objeto Event
     *
     */
    public void altera(ActionEvent event) throws SystemException;

    /**
     * Este método cria o Vo e usa o sistema para remover na persistência.
     *
     * @param event  - Recebe o Objeto Event
     *
     */
    public void exclui(ActionEvent event) throws SystemException;
}
