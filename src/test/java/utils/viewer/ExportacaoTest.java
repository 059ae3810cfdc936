/*
 * Tests the export hooks of the client viewer. preProcessPDF prepares an iText document before any
 * content, and the result is read back to check its title and page size. postProcessXLS turns text
 * cells into numbers or dates where they parse, and leaves the header row and other text alone.
 * The dynamic number converter formats and parses Brazilian-style numbers with the decimal places
 * set on the component, and rejects text with trailing letters.
 */
package utils.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;

import javax.faces.component.UIOutput;
import javax.faces.convert.ConverterException;

import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Test;

import com.lowagie.text.Document;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfWriter;

import utils.Global;
import utils.TesteBase;
import utils.viewer.converters.DynamicNumberConverter;

public class ExportacaoTest extends TesteBase {

    @Test
    public void pdfA4ComOTituloDoBrowser() throws Exception {
        Document documento = new Document();
        ByteArrayOutputStream saida = new ByteArrayOutputStream();
        PdfWriter.getInstance(documento, saida);
        // The test never opens the document itself, so preProcessPDF must leave it open for add to
        // succeed. The PDF is then read back to check the title Clientes and A4 size on page 1.
        viewer.preProcessPDF(documento);
        documento.add(new Paragraph("Ana"));
        documento.close();
        PdfReader leitor = new PdfReader(saida.toByteArray());
        assertEquals("Clientes", leitor.getInfo().get("Title"));
        assertEquals(PageSize.A4.getWidth(), leitor.getPageSize(1).getWidth(), 0.1);
        assertEquals(PageSize.A4.getHeight(), leitor.getPageSize(1).getHeight(), 0.1);
    }

    @Test
    public void xlsConverteNumerosEDatas() throws Exception {
        XSSFWorkbook planilha = new XSSFWorkbook();
        XSSFSheet folha = planilha.createSheet();
        XSSFRow cabecalho = folha.createRow(0);
        // Row 0 is the header; although "1,5" looks numeric it stays a string.
        cabecalho.createCell(0).setCellValue("1,5");
        XSSFRow linha = folha.createRow(1);
        linha.createCell(0).setCellValue("1.234,56");
        linha.createCell(1).setCellValue("25/12/2026");
        linha.createCell(2).setCellValue("Ana");
        // 31/02/2026 is not a real date and stays text, while 25/12/2026 becomes a date cell
        // formatted dd/MM/yyyy.
        linha.createCell(3).setCellValue("31/02/2026");
        viewer.postProcessXLS(planilha);
        assertEquals("1,5", cabecalho.getCell(0).getStringCellValue());
        // "1.234,56" read with a dot for thousands and a comma for decimals gives the number
        // 1234.56.
        assertEquals(1234.56, linha.getCell(0).getNumericCellValue(), 0.001);
        assertEquals(Global.getSimpleDateFormat().parse("25/12/2026"), linha.getCell(1).getDateCellValue());
        assertEquals("dd/MM/yyyy", linha.getCell(1).getCellStyle().getDataFormatString());
        assertEquals(CellType.STRING, linha.getCell(2).getCellType());
        assertEquals("Ana", linha.getCell(2).getStringCellValue());
        assertEquals("31/02/2026", linha.getCell(3).getStringCellValue());
    }

    @Test
    public void numeroDinamicoComAsCasasDaColuna() {
        DynamicNumberConverter converter = viewer.getDynamicNumberConverter();
        UIOutput celula = new UIOutput();
        // With no quantidadeCasasDecimais attribute, two decimal places are used.
        assertEquals("1.234,50", converter.getAsString(null, celula, new BigDecimal("1234.5")));
        celula.getAttributes().put("quantidadeCasasDecimais", 3);
        // With 3 places, 1234.5678 is shown as 1.234,568, and parsing that text back gives a
        // BigDecimal of scale 3.
        assertEquals("1.234,568", converter.getAsString(null, celula, 1234.5678));
        assertEquals(new BigDecimal("1234.568"), converter.getAsObject(null, celula, "1.234,568"));
        try {
            // Trailing letters make the whole value fail with ConverterException instead of
            // parsing a leading number; reaching the empty catch is the expected path.
            converter.getAsObject(null, celula, "12,5abc");
            fail("Número com letras aceito");
        } catch (ConverterException ex) {
        }
    }
}
